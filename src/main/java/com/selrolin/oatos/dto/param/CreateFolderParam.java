package com.selrolin.oatos.dto.param;

/**
 * A new folder's name and its parent; a null parent id means the root folder.
 */
public class CreateFolderParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	//文件夹名称
	private String name;
	//父文件夹id
	private Long parentId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns null for the root, so unbox only after a null check.
	 */
	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

}
