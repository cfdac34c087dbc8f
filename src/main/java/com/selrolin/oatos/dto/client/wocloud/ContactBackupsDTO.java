/*
 * Wraps a list of ContactBackupDTO entries with a result count stored on its own; nothing here
 * keeps the count equal to the list's size.
 */
package com.selrolin.oatos.dto.client.wocloud;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.List;

public class ContactBackupsDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;
	private List<ContactBackupDTO> backups;
	private Integer resultCount;
	
	public List<ContactBackupDTO> getBackups() {
		return backups;
	}
	public void setBackups(List<ContactBackupDTO> backups) {
		this.backups = backups;
	}
	public Integer getResultCount() {
		return resultCount;
	}
	public void setResultCount(Integer resultCount) {
		this.resultCount = resultCount;
	}
	

}
