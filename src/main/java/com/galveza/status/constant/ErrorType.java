package com.galveza.status.constant;

/**
 * Server error codes of the section upload, compared with the reply text by name.
 */
public enum ErrorType {
	/** The MD5 of the assembled file does not match fileMd5. */
	errorCheckFileMd5,
	/** The MD5 of the block received does not match blockMd5. */
	errorCheckBlockMd5
}
