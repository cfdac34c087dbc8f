package com.selrolin.oatos.dto.param.tel;

import com.selrolin.oatos.dto.param.BaseParam;

import java.util.List;

/**
 * Backs up the phone's contacts, with the phone model they come from. The list is not copied.
 */
public class AddTelContactsParam extends BaseParam {
	private static final long serialVersionUID = 1L;

	private List<TelContactItem> contacts;

	/**
	 * The model of the phone the contacts come from, as free text.
	 */
	private String phoneModel;

	public List<TelContactItem> getContacts() {
		return contacts;
	}

	/**
	 * Stores the caller's list itself, which may be null or empty.
	 */
	public void setContacts(List<TelContactItem> contacts) {
		this.contacts = contacts;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}
	
}
