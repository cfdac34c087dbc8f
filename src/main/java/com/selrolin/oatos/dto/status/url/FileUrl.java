/*
 * Request path constants for saving, accepting and copying files.
 */
package com.selrolin.oatos.dto.status.url;

public interface FileUrl {
	String saveEntFileToPersonal = "/sc/file/saveFileToDisk";

	String acceptFile = "/sc/file/copyPersonFile";
	String copyFiles = "/entdisk/copy";
}
