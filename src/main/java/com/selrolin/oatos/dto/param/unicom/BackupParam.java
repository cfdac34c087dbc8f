/*
 * Holds one backupId on top of the BaseParam fields; a primitive long, so unset means 0.
 */
package com.selrolin.oatos.dto.param.unicom;

import com.selrolin.oatos.dto.param.BaseParam;

public class BackupParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	private long backupId;
	
	public long getBackupId() {
		return backupId;
	}
	
	public void setBackupId(long backupId) {
		this.backupId = backupId;
	}
}
