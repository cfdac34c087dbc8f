/*
 * Carries the total space of a personal network disk as one long value, which stays 0 until it is
 * set.
 */
package com.selrolin.oatos.dto.client;

/**
 * 个人网盘存储空间DTO
 */
public class SpaceDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;
	
	//总空间
	private long diskSpace;

	public long getDiskSpace() {
		return diskSpace;
	}

	public void setDiskSpace(long diskSpace) {
		this.diskSpace = diskSpace;
	}

}
