/*
 * Describes a file opened for viewing: the file fields plus the viewer's name, a source id, the
 * current page, a saved flag and a permission-check flag. It can be built from a conference
 * document, which maps the owner id and the type. isSaved then forces the flag to true for
 * onlinedisk and sharedisk files.
 */
package com.selrolin.oatos.dto.client;

import com.selrolin.oatos.dto.client.conference.ConferenceDocDTO;

/**
 * 文件查看DTO，可由ConferenceDocDTO构造
 */
public class ViewFileDTO extends FileDTO {
	private static final long serialVersionUID = 1L;
	
	//用户名
	private String userName;
	private long fromId;
	/**
	 * Starts at page 1, not 0.
	 */
	private int currentPage = 1;
	private boolean saved = true;
	private boolean checkPermission;

	public ViewFileDTO(){
		
	}
	
	public ViewFileDTO(ConferenceDocDTO fileDTO){
		this.setFileId(fileDTO.getDiskFileId());
		// fromId is the user id for onlinedisk documents and the enterprise id for any other type,
		// sharedisk included.
		if("onlinedisk".equals(fileDTO.getType())){
			this.setFromId(fileDTO.getUserId());
		}
		else{
			this.setFromId(fileDTO.getEnterpriseId());
		}
		this.setFolderId(fileDTO.getConferenceId());
		this.setName(fileDTO.getName());
		this.setGuid(fileDTO.getGuid());
		this.setSize(fileDTO.getSize());
		this.setPageCount(fileDTO.getPageCount());
		// Any other type, null included, becomes conferenceDoc. For example, type "x" is stored as
		// conferenceDoc.
		if("onlinedisk".equals(fileDTO.getType()) || "sharedisk".equals(fileDTO.getType())){
			this.setType(fileDTO.getType());
		}
		else{
			this.setType("conferenceDoc");
		}
		this.saved = true;
		this.checkPermission = false;
	}
	
	/**
	 * 判断文件是否已保存，个人网盘和企业网盘文件总视为已保存
	 */
	public boolean isSaved() {
		// Writes true back into the field. Once this is called on an onlinedisk or sharedisk file,
		// saved stays true even if the type changes later.
		if(!this.saved && ("onlinedisk".equals(this.getType()) || "sharedisk".equals(this.getType()))){
			this.saved = true;
		}
		return saved;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getFromId() {
		return fromId;
	}

	public void setFromId(long fromId) {
		this.fromId = fromId;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public boolean isCheckPermission() {
		return checkPermission;
	}

	public void setCheckPermission(boolean checkPermission) {
		this.checkPermission = checkPermission;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}
	
}
