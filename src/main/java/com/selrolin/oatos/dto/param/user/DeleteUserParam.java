/*
 * Carries deleteUserId on top of the BaseParam fields; the primitive long reads as 0 if it is
 * never set.
 */
package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.param.BaseParam;

public class DeleteUserParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	
	private long deleteUserId;

	public long getDeleteUserId() {
		return deleteUserId;
	}

	public void setDeleteUserId(long deleteUserId) {
		this.deleteUserId = deleteUserId;
	}
	
}
