/*
 * Holds the ImportUserItem entries to import; the setter keeps the given list itself and the
 * getter returns it, null until set.
 */
package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.param.BaseParam;

import java.util.List;

public class ImportUserParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private List<ImportUserItem> userList;

	public List<ImportUserItem> getUserList() {
		return userList;
	}

	public void setUserList(List<ImportUserItem> userList) {
		this.userList = userList;
	}
}
