/*
 * Holds one telId on top of the BaseParam fields; an unset id reads as 0.
 */
package com.selrolin.oatos.dto.param.tel;

import com.selrolin.oatos.dto.param.BaseParam;

public class TelIdParam extends BaseParam {
	private static final long serialVersionUID = 1L;

	private long telId;

	public long getTelId() {
		return telId;
	}

	public void setTelId(long telId) {
		this.telId = telId;
	}
}
