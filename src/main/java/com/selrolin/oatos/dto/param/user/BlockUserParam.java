/*
 * Holds the blockUserId of one user on top of the BaseParam fields; BlockParam builds on it, and
 * an unset id is 0.
 */
package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.param.BaseParam;

public class BlockUserParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private long blockUserId;

	public long getBlockUserId() {
		return blockUserId;
	}

	public void setBlockUserId(long blockUserId) {
		this.blockUserId = blockUserId;
	}
	
}
