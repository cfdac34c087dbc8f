/*
 * Carries an enterprise's figures as a plain bean: each field is set and read through its own
 * getter and setter with no checks or derived values, so free seats or free disk space must be
 * worked out by the caller.
 */
package com.selrolin.oatos.dto.client.enterprise;

import com.selrolin.oatos.dto.client.BaseDTO;

/**
 * An enterprise: its name, accounts used of the maximum allowed, and the shared disk size and
 * usage in bytes.
 */
public class EnterpriseDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	private String entName;
	/**
	 * Primitive int, so an unset limit or count reads 0 rather than null.
	 */
	private int maxUser;
	private int userCount;
	private long shareDiskSize;
	private long shareDiskUsed;

	public String getEntName() {
		return entName;
	}

	public void setEntName(String entName) {
		this.entName = entName;
	}

	public int getMaxUser() {
		return maxUser;
	}

	public void setMaxUser(int maxUser) {
		this.maxUser = maxUser;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public long getShareDiskSize() {
		return shareDiskSize;
	}

	public void setShareDiskSize(long shareDiskSize) {
		this.shareDiskSize = shareDiskSize;
	}

	public long getShareDiskUsed() {
		return shareDiskUsed;
	}

	public void setShareDiskUsed(long shareDiskUsed) {
		this.shareDiskUsed = shareDiskUsed;
	}
}
