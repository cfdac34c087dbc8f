package com.selrolin.oatos.dto.param.personaldisk;

/**
 * Renames a personal file; the file comes from the inherited file id.
 */
public class RenamePersonalFileParam extends PersonalFileParam {
	private static final long serialVersionUID = 1L;
	/**
	 * The new name, stored as given with no check or trimming.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
