/*
 * Request path constants for downloading files, conference documents, zip archives and share-link
 * files, plus disk and PDF file checks.
 */
package com.selrolin.oatos.dto.status.url;

public interface DownloadUrl {
	/**
	 * The path's last segment, sectionOnlineFileDownload, differs from the constant name.
	 */
	String sectionFileDownload = "/sc/file/sectionOnlineFileDownload";
	String fileDownload = "/sc/file/fileDownload";
	String conferenceDocDownload = "/sc/download/confdoc";
	String downloadZipFile = "/sc/download/zipfile";
	String zipFiles = "/sc/zip/files";
	String shareLinkFileDownload = "/sc/file/shareLinkDownload";
	
	/**
	 * This path and checkDiskPdfFile sit under /file/download/ and have no /sc/ prefix.
	 */
	String downloadDocAsPdf = "/file/download/downloadDocAsPdf";
	String checkDiskFile = "/sc/checkDiskFile";
	String checkDiskPdfFile = "/file/download/checkDiskPdfFile";
}
