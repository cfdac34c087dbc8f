/*
 * Holds a single otherUserId on top of the BaseParam fields; as a primitive long it reads 0 when
 * never set.
 */
package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.param.BaseParam;

public class OtherUserParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	
	private long otherUserId;

	public long getOtherUserId() {
		return otherUserId;
	}

	public void setOtherUserId(long otherUserId) {
		this.otherUserId = otherUserId;
	}
}
