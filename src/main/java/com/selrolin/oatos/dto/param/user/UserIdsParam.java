package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.param.BaseParam;

import java.util.List;

/**
 * A batch of user ids. The list is stored as given, with no copy.
 */
public class UserIdsParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private List<Long> userIds;

	public List<Long> getUserIds() {
		return userIds;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show in the request.
	 */
	public void setUserIds(List<Long> userIds) {
		this.userIds = userIds;
	}
	
}
