/*
 * Pairs one enterprise disk file found by a search with its folder path as a string. Both fields
 * are null until they are set.
 */
package com.selrolin.oatos.dto.client.entdisk;

import com.selrolin.oatos.dto.client.BaseDTO;

/**
 * 查询企业网盘文件DTO
 */
public class SearchEntFileDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;
	
	//文件
	private EnterpriseFileDTO fileDTO;
	//文件路径
	private String filePath;
	
	public EnterpriseFileDTO getFileDTO() {
		return fileDTO;
	}
	public void setFileDTO(EnterpriseFileDTO fileDTO) {
		this.fileDTO = fileDTO;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	
}
