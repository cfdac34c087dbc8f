/*
 * Returns one page of enterprise disk contents: a folder list, a file list and a total count. Each
 * of the three is set separately.
 */
package com.selrolin.oatos.dto.client.entdisk;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.List;

/**
 * 企业网盘文件夹和文件列表DTO
 */
public class EntFolderAndFileDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;
	//文件夹列表
	private List<EnterpriseFolderDTO> forderList;
	//文件列表
	private List<EnterpriseFileDTO> fileList;
	//总数
	private long count;
	
	public List<EnterpriseFolderDTO> getForderList() {
		return forderList;
	}
	public void setForderList(List<EnterpriseFolderDTO> forderList) {
		this.forderList = forderList;
	}
	public List<EnterpriseFileDTO> getFileList() {
		return fileList;
	}
	public void setFileList(List<EnterpriseFileDTO> fileList) {
		this.fileList = fileList;
	}
	/**
	 * The count is a separate field and is not computed from the sizes of the two lists.
	 */
	public long getCount() {
		return count;
	}
	public void setCount(long count) {
		this.count = count;
	}
	
	
	
}
