/*
 * Names one user to add as a contact of the acting user from BaseParam; contactUserId reads 0 when
 * not set.
 */
package com.selrolin.oatos.dto.param.contact;

import com.selrolin.oatos.dto.param.BaseParam;

public class ContactParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 添加联系人对象的用户编号
	 */
	private long contactUserId;

	public long getContactUserId() {
		return contactUserId;
	}

	public void setContactUserId(long contactUserId) {
		this.contactUserId = contactUserId;
	}
}
