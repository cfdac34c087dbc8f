/*
 * Base for request parameters: it carries the enterprise id and acting user id that subclasses
 * inherit, and renders itself through Json.toJson.
 */
package com.selrolin.oatos.dto.param;

import com.selrolin.oatos.dto.IBaseDTO;
import com.selrolin.oatos.dto.Json;

public class BaseParam implements IBaseDTO {

	private static final long serialVersionUID = 1L;

	private long entId;
	// 操作人id
	private long userId;

	public BaseParam() {

	}

	public BaseParam(long entId, long userId) {
		this.entId = entId;
		this.userId = userId;
	}

	/**
	 * Returns "{}" if Json.toJson throws, printing the stack trace instead of passing the error to
	 * the caller.
	 */
	public String toJson() {
		String json = "{}";
		try {
			json = Json.toJson(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public long getEntId() {
		return entId;
	}

	public void setEntId(long entId) {
		this.entId = entId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
