package com.galveza.business.moudle;

import com.selrolin.oatos.dto.client.BaseDTO;

/**
 * Bytes of a file section read from the server, or the error that stopped the read.
 */
public class BytesDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	private byte[] buffer;

	public byte[] getBuffer() {
		return buffer;
	}

	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}

	public boolean notError() {
		return getError() == null;
	}
}
