/*
 * Carries the details of a file to be added as a plain bean, with each field set and read through
 * its own accessor and no checks.
 */
package com.selrolin.oatos.dto.param.file;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * A file to add to a folder: its name, size and guid.
 */
public class AddFileParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * folderId is boxed and may be null, while size is a primitive long that reads 0 until set.
	 */
	private Long folderId;

	private String name;

	private long size;

	private String guid;

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
}
