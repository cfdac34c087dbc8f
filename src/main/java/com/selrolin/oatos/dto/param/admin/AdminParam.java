/*
 * Adds the administrator's user id to BaseParam, so it travels as a separate value beside the
 * inherited userId of the acting user.
 */
package com.selrolin.oatos.dto.param.admin;

import com.selrolin.oatos.dto.param.BaseParam;

public class AdminParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 管理员的用户编号
	 */
	private long adminUserId;

	public long getAdminUserId() {
		return adminUserId;
	}

	public void setAdminUserId(long adminUserId) {
		this.adminUserId = adminUserId;
	}
}
