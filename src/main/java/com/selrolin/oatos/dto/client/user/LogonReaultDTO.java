package com.selrolin.oatos.dto.client.user;

import com.selrolin.oatos.dto.client.BaseDTO;

/**
 * Reply to a logon: the session token, "<userId>@...", sent as the UT header afterwards.
 */
public class LogonReaultDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * The text before the first '@' is the user id, e.g. a token "42@..." gives userId 42.
	 */
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
