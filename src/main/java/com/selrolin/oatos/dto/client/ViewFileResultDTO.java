package com.selrolin.oatos.dto.client;

/**
 * Reply to a request to view a file in another format (PDF, image, HTML, media). message is "OK"
 * when the converted file is ready, otherwise the server's error text.
 */
public class ViewFileResultDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Compare with "OK" by equals; any other value, null included, means the file is not ready.
	 */
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
