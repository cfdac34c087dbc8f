/*
 * Adds a list of blockUserIds to the inherited UserIdsParam fields; the list is null until set and
 * is kept as given.
 */
package com.selrolin.oatos.dto.param.user;

import java.util.List;

public class EntBlockParam extends UserIdsParam {

	private static final long serialVersionUID = 1L;

	private List<Long> blockUserIds;

	public List<Long> getBlockUserIds() {
		return blockUserIds;
	}

	public void setBlockUserIds(List<Long> blockUserIds) {
		this.blockUserIds = blockUserIds;
	}
	
}
