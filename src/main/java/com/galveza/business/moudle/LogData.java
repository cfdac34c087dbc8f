/*
 * Holds one message text, set either through the constructor that takes it or through setMessage
 * after the empty constructor.
 */
package com.galveza.business.moudle;

import com.selrolin.oatos.dto.IBaseDTO;

/**
 * A client log message uploaded to the server.
 */
public class LogData implements IBaseDTO {

	private static final long serialVersionUID = 1L;

	private String message;

	/**
	 * Leaves message null until setMessage is called.
	 */
	public LogData() {
	}

	public LogData(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
