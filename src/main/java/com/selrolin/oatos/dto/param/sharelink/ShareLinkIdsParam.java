package com.selrolin.oatos.dto.param.sharelink;

import com.selrolin.oatos.dto.param.BaseParam;

import java.util.List;

/**
 * The batch form of ShareLinkParam. The list is stored as given, with no copy.
 */
public class ShareLinkIdsParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	
	private List<Long> linkIds;

	public List<Long> getLinkIds() {
		return linkIds;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show in the request.
	 */
	public void setLinkIds(List<Long> linkIds) {
		this.linkIds = linkIds;
	}
	
}
