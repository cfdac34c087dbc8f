/*
 * Carries the id of the user whose password is reset and the new password, extending NonceDTO
 * rather than BaseParam.
 */
package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.client.NonceDTO;

public class ResetPasswordParam extends NonceDTO {

	private static final long serialVersionUID = 1L;
	
	private long resetUserId;
	/**
	 * Held exactly as passed in; no check or change happens in this class.
	 */
	private String password;
	
	public long getResetUserId() {
		return resetUserId;
	}
	public void setResetUserId(long resetUserId) {
		this.resetUserId = resetUserId;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
}
