package com.selrolin.oatos.dto.param.file;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * Base of the file requests: the disk type and the caller's token.
 */
public class BaseFileParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 文件类型，如 onlinedisk、sharedisk
	 */
	private String type;

	private String token;

	public String getType() {
		return type;
	}

	/**
	 * A free string, not an enum, so an unknown disk type is stored without complaint.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
