/*
 * Carries a single link id on top of the BaseParam fields; the primitive long defaults to 0.
 */
package com.selrolin.oatos.dto.param.sharelink;

import com.selrolin.oatos.dto.param.BaseParam;

public class ShareLinkParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	
	private long linkId;

	public long getLinkId() {
		return linkId;
	}

	public void setLinkId(long linkId) {
		this.linkId = linkId;
	}
	
}
