/*
 * Returns a single disk-space figure as a nullable Integer, so an unset value reads as null rather
 * than 0.
 */
package com.selrolin.oatos.dto.client.wocloud;

import com.selrolin.oatos.dto.client.BaseDTO;

public class DiskSpaceDTO extends BaseDTO {


	private static final long serialVersionUID = 1L;
	private Integer diskSpace;
	public Integer getDiskSpace() {
		return diskSpace;
	}
	public void setDiskSpace(Integer diskSpace) {
		this.diskSpace = diskSpace;
	}
	

}
