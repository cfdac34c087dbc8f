/*
 * Request to record an MD5 string for one file along with the inherited enterprise and user ids;
 * the string is stored as given, unchecked.
 */
package com.selrolin.oatos.dto.param;

public class UpdateMd5Param extends BaseParam {

	
	private static final long serialVersionUID = 1L;
	private long fileId;
	private String fileMd5;

	
	public long getFileId() {
		return fileId;
	}
	public String getFileMd5() {
		return fileMd5;
	}
	public void setFileId(long fileId) {
		this.fileId = fileId;
	}
	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}
		
}
