package com.galveza.business.moudle;

import com.selrolin.oatos.dto.client.NonceDTO;

/**
 * Asks to copy the data of another account (userName, password) into the current one. The
 * password is encoded with the nonce before sending, as for a logon.
 */
public class CopyUserParam extends NonceDTO {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String password;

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
}
