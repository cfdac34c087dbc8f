package com.galveza.business.moudle;

import com.selrolin.oatos.dto.client.BaseDTO;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Reply of a call that returns only a mark of success. BaseServer.toOKMarkDTO puts a usable reply
 * body in result, and an empty, "error…" or "connetFail" body in error.
 */
public class OKMarkDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	private String result;

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * True when the server answered with a body and no error was recorded.
	 */
	@JsonIgnore
	public boolean isOKMark() {
		return getError() == null && result != null;
	}
}
