/*
 * Carries one block of a chunked upload as plain get/set pairs; every setter stores its argument
 * unchecked and every getter returns it unchanged.
 */
package com.selrolin.oatos.dto.param.file;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * A file sent in blocks: the whole file's name, size, type, folder and MD5, and the current
 * block's 1-based index, size and MD5.
 */
public class SectionFileUploadParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String fileName;

	/**
	 * A long, so a whole file past the int range fits, while each block's size below is an int.
	 */
	private long fileSize;

	/**
	 * onlinedisk or sharedisk
	 */
	private String fileType;

	/**
	 * 目标文件夹id
	 */
	private Long folderId;

	private String fileMd5;

	/**
	 * Primitive, so an unset count, index or size reads as 0, whereas folderId is boxed and reads
	 * null when unset.
	 */
	private int blockCount;

	/**
	 * Not checked against blockCount; with 1-based indexes a three-block file uses 1, 2 and 3.
	 */
	private int blockIndex;

	private int blockSize;

	private String blockMd5;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public int getBlockCount() {
		return blockCount;
	}

	public void setBlockCount(int blockCount) {
		this.blockCount = blockCount;
	}

	public int getBlockIndex() {
		return blockIndex;
	}

	public void setBlockIndex(int blockIndex) {
		this.blockIndex = blockIndex;
	}

	public int getBlockSize() {
		return blockSize;
	}

	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	public String getBlockMd5() {
		return blockMd5;
	}

	public void setBlockMd5(String blockMd5) {
		this.blockMd5 = blockMd5;
	}
}
