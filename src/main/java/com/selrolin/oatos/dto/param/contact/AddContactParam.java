package com.selrolin.oatos.dto.param.contact;

/**
 * Adds a contact into a group; a null group id adds it without a group.
 */
public class AddContactParam extends ContactParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 联系人分组编号
	 */
	private Long groupId;

	/**
	 * Boxed: null means no group, unlike a group with id 0.
	 */
	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}
}
