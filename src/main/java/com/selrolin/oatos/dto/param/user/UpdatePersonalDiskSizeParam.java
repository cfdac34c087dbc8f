/*
 * Targets another user by otherUserId and carries both a personal disk on/off flag and a disk
 * size, on top of the BaseParam fields.
 */
package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.param.BaseParam;

public class UpdatePersonalDiskSizeParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	
	private long otherUserId;
	/**
	 * False unless set.
	 */
	private boolean personalDiskEnabled;
	/**
	 * Primitive long defaulting to 0; this class makes no range check and does not tie it to
	 * personalDiskEnabled, so both travel as set.
	 */
	private long personalDiskSize;
	
	public long getOtherUserId() {
		return otherUserId;
	}
	public void setOtherUserId(long otherUserId) {
		this.otherUserId = otherUserId;
	}
	public boolean isPersonalDiskEnabled() {
		return personalDiskEnabled;
	}
	public void setPersonalDiskEnabled(boolean personalDiskEnabled) {
		this.personalDiskEnabled = personalDiskEnabled;
	}
	public long getPersonalDiskSize() {
		return personalDiskSize;
	}
	public void setPersonalDiskSize(long personalDiskSize) {
		this.personalDiskSize = personalDiskSize;
	}

}
