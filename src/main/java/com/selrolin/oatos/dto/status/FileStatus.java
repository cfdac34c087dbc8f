/*
 * Codes for a file's conversion state and storage sync state, plus whether it is deleted, active
 * or in the recycle bin.
 */
package com.selrolin.oatos.dto.status;

public interface FileStatus {
	interface ConvertStatus {
		String UN_CONVERTED = "0";
		String CONVERT_DONE = "3";
		String CONVERT_ERROR = "4";
	}

	interface SyncStatus {
		String CACHE = "0";
		String FS = "1";
		String SYNCING = "2";
	}

	int deleted = -1;
	int active = 0;
	int recycle = 1;
}
