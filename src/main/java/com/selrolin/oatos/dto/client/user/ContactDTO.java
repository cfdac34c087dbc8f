/*
 * Pairs a contact's UserDTO with the id of the group it belongs to; both fields are object
 * references and stay null until set.
 */
package com.selrolin.oatos.dto.client.user;

import com.selrolin.oatos.dto.client.BaseDTO;

public class ContactDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;
	private Long groupId;
	private UserDTO userDTO;

	
	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public UserDTO getUserDTO() {
		return userDTO;
	}

	public void setUserDTO(UserDTO userDTO) {
		this.userDTO = userDTO;
	}

}
