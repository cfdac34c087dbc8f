package com.selrolin.oatos.dto.param.entdisk;

/**
 * Renames a file; the file and its version come from EntFileParam.
 */
public class RenameEntFileParam extends EntFileParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 新文件名
	 */
	private String name;

	/**
	 * Holds only the new name; no check for null or empty is made here.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
