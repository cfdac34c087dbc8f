/*
 * Names a user by lockUserId and carries a free-text remark, on top of the BaseParam fields.
 */
package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.param.BaseParam;

public class LockUserParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive long, so an unset id is 0, while remark stays null until set.
	 */
	private long lockUserId;
	private String remark;

	public long getLockUserId() {
		return lockUserId;
	}

	public void setLockUserId(long lockUserId) {
		this.lockUserId = lockUserId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
