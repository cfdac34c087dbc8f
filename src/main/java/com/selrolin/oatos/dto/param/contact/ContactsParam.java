/*
 * Batch form of ContactParam holding a list of user ids to add as contacts; the list is null until
 * set and kept by reference.
 */
package com.selrolin.oatos.dto.param.contact;

import com.selrolin.oatos.dto.param.BaseParam;

import java.util.List;

public class ContactsParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 批量添加联系人对象的用户编号
	 */
	private List<Long> contactUserIds;

	public List<Long> getContactUserIds() {
		return contactUserIds;
	}

	public void setContactUserIds(List<Long> contactUserIds) {
		this.contactUserIds = contactUserIds;
	}
}
