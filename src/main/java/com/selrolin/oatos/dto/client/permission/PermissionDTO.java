/*
 * Holds eight independent access flags, each with an is-getter and a setter; no flag is derived
 * from another, so any rule joining them, such as manage implying the others, has to be applied by
 * the code that reads them.
 */
package com.selrolin.oatos.dto.client.permission;

import com.selrolin.oatos.dto.client.BaseDTO;

/**
 * What the current user may do with an enterprise file or folder. Every flag starts false;
 * manage allows everything.
 */
public class PermissionDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * A flag that the sender leaves out stays at its default and so denies that action to any code
	 * that checks it.
	 */
	private boolean read;
	private boolean write;
	private boolean delete;
	private boolean upload;
	private boolean download;
	private boolean share;
	private boolean local;
	private boolean manage;

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isWrite() {
		return write;
	}

	public void setWrite(boolean write) {
		this.write = write;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isUpload() {
		return upload;
	}

	public void setUpload(boolean upload) {
		this.upload = upload;
	}

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	public boolean isShare() {
		return share;
	}

	public void setShare(boolean share) {
		this.share = share;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean isManage() {
		return manage;
	}

	/**
	 * setManage changes only manage; the other seven flags keep their values.
	 */
	public void setManage(boolean manage) {
		this.manage = manage;
	}
}
