package com.selrolin.oatos.dto.param.entdisk;

/**
 * Renames a folder; the folder and its version come from EntFolderParam.
 */
public class RenameEntFolderParam extends EntFolderParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 新文件夹名
	 */
	private String name;

	public String getName() {
		return name;
	}

	/**
	 * The new name is stored as given; nothing here trims or checks it.
	 */
	public void setName(String name) {
		this.name = name;
	}

}
