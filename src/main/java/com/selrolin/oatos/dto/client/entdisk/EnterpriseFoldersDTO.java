/*
 * Wraps a single list of enterprise disk folders. The list stays null until it is set.
 */
package com.selrolin.oatos.dto.client.entdisk;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.List;

/**
 * 企业网盘文件夹
 */
public class EnterpriseFoldersDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;
	private List<EnterpriseFolderDTO> forderList;

	public List<EnterpriseFolderDTO> getForderList() {
		return forderList;
	}

	public void setForderList(List<EnterpriseFolderDTO> forderList) {
		this.forderList = forderList;
	}
	
	
}
