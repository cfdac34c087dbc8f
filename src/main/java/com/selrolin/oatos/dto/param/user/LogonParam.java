package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.client.NonceDTO;

/**
 * A logon request. In Account mode the password is replaced by its encoded form before it is
 * sent; the other modes name the device by clientId.
 */
public class LogonParam extends NonceDTO {

	private static final long serialVersionUID = 1L;

	private String userName;
	/**
	 * Used in Account mode, where it is replaced by its encoded form before sending.
	 */
	private String password;
	private LogonMode mode;
	/**
	 * Names the device in the modes other than Account.
	 */
	private String clientId;

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public LogonMode getMode() {
		return mode;
	}
	public void setMode(LogonMode mode) {
		this.mode = mode;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
}
