package com.selrolin.oatos.dto.client.user;

import com.selrolin.oatos.dto.client.BaseDTO;
import java.util.List;

/**
 * The user's frequent contacts, each with the group it is filed under.
 */
public class ContactGroupAndUserDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Not initialised, so a reply without contacts leaves it null, not empty.
	 */
	private List<ContactDTO> contactList;

	public List<ContactDTO> getContactList() {
		return contactList;
	}

	public void setContactList(List<ContactDTO> contactList) {
		this.contactList = contactList;
	}
}
