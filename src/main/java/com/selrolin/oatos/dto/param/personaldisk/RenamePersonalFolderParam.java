package com.selrolin.oatos.dto.param.personaldisk;

/**
 * Renames a personal folder; the folder comes from the inherited folder id.
 */
public class RenamePersonalFolderParam extends PersonalFolderParam {
	private static final long serialVersionUID = 1L;
	/**
	 * The folder's new name, stored as given with no checks.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
