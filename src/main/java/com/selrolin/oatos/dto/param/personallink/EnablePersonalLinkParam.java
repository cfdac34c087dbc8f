/*
 * Holds another user's id and an on/off flag for the personal link, on top of the fields inherited
 * from BaseParam.
 */
package com.selrolin.oatos.dto.param.personallink;

import com.selrolin.oatos.dto.param.BaseParam;

public class EnablePersonalLinkParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Primitive long, so an id that is never set reads as 0 rather than null.
	 */
	private long otherUserId;
	/**
	 * Defaults to false when never set.
	 */
	private boolean personalLinkEnabled;
	
	public long getOtherUserId() {
		return otherUserId;
	}
	public void setOtherUserId(long otherUserId) {
		this.otherUserId = otherUserId;
	}
	public boolean isPersonalLinkEnabled() {
		return personalLinkEnabled;
	}
	public void setPersonalLinkEnabled(boolean personalLinkEnabled) {
		this.personalLinkEnabled = personalLinkEnabled;
	}

}
