package com.selrolin.oatos.dto.client;

import com.selrolin.oatos.dto.IBaseDTO;

/**
 * Base of the server reply DTOs. error stays null on success; otherwise it holds the server's
 * error text (e.g. "errorNoPermission", "connetFail" or "JSON_ParseError").
 */
public class BaseDTO implements IBaseDTO {

	private static final long serialVersionUID = 1L;

	private String error;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
