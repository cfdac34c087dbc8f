/*
 * Adds a disk space amount to the MobileParam fields; the Integer stays null when not supplied.
 */
package com.selrolin.oatos.dto.param.unicom;

public class DiskSpaceParam extends MobileParam {
	private static final long serialVersionUID = 1L;
	private Integer diskSpace;

	public Integer getDiskSpace() {
		return diskSpace;
	}

	public void setDiskSpace(Integer diskSpace) {
		this.diskSpace = diskSpace;
	}
}
