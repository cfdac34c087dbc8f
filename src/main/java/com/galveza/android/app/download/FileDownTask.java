/*
 * Holds the state of one file download, reusing the upload task base class for the target path,
 * status and progress. It adds the FileDTO to fetch, the file type sent to the server and a
 * FileStore. It also adds a raw flag that makes FileDownTaskExe use either the raw-file server
 * calls or the PDF ones.
 */
package com.galveza.android.app.download;

import com.selrolin.oatos.dto.client.FileDTO;
import com.galveza.android.file.FileStore;
import com.galveza.upload.FileUploadTask;
import com.galveza.upload.FileUploadTaskExecuteable;

public class FileDownTask extends FileUploadTask{
	
	private FileDTO fileDTO;
	/**
	 * Defaults to true, so a task fetches the raw file unless setRaw(false) is called.
	 */
	private boolean raw=true;
	private String fileType;
	private FileStore store;
	
	
	public FileDownTask(FileDTO fileDTO,String fileType, String file,FileUploadTaskExecuteable uploadTaskExecuteable) {
		super(file, uploadTaskExecuteable);
		this.fileDTO=fileDTO;
		this.fileType=fileType;
	}

	public FileDTO getFileDTO() {
		return fileDTO;
	}

	public void setFileDTO(FileDTO fileDTO) {
		this.fileDTO = fileDTO;
	}

	public boolean isRaw() {
		return raw;
	}

	public void setRaw(boolean raw) {
		this.raw = raw;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public FileStore getStore() {
		return store;
	}

	public void setStore(FileStore store) {
		this.store = store;
	}



}
