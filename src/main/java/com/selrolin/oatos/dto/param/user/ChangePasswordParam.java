package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.client.NonceDTO;

/**
 * Changes the caller's own password. Both passwords are replaced by their encoded forms before the
 * request is sent.
 */
public class ChangePasswordParam extends NonceDTO {

	private static final long serialVersionUID = 1L;
	
	private String oldPasswrod;
	/**
	 * Like the old password, this is replaced by its encoded form before sending, so the getters
	 * then return encoded text.
	 */
	private String newPassword;
	
	public String getOldPasswrod() {
		return oldPasswrod;
	}
	public void setOldPasswrod(String oldPasswrod) {
		this.oldPasswrod = oldPasswrod;
	}
	public String getNewPassword() {
		return newPassword;
	}
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
	
}
