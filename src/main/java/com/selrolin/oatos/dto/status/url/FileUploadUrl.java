/*
 * Request path constants for uploads: sectioned and whole files, sync transfers, enterprise logos,
 * sent files, saved text and user icons.
 */
package com.selrolin.oatos.dto.status.url;

public interface FileUploadUrl {
	/**
	 * sectionUpload and syncUpload each have a matching check path; fileUpload has none here.
	 */
	String sectionUpload = "/file/sectionUpload";
	String checkSectionUpload = "/file/checkSectionUpload";
	String fileUpload = "/file/fileUpload";
	String entLogoUpload = "/sc/upload/entlogo";
	String uploadSendFile = "/sc/file/UploadSendFile";
	String saveTxt = "/sc/file/saveHtml";
	String userIconUpload = "/sc/swf/takePicture";
	
	String syncUpload = "/file/syncUpload";     // 同步传输
	String checkSyncUpload = "/file/checkSyncUpload";
}
