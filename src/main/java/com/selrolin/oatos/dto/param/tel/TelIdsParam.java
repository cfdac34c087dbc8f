/*
 * List counterpart of TelIdParam, holding several telIds on top of the BaseParam fields.
 */
package com.selrolin.oatos.dto.param.tel;

import com.selrolin.oatos.dto.param.BaseParam;

import java.util.List;

public class TelIdsParam extends BaseParam {
	private static final long serialVersionUID = 1L;

	/**
	 * The setter keeps the caller's list as given and the getter returns that same list, so
	 * changes on either side are shared; null until set.
	 */
	private List<Long> telIds;

	public List<Long> getTelIds() {
		return telIds;
	}

	public void setTelIds(List<Long> telIds) {
		this.telIds = telIds;
	}
	
}
