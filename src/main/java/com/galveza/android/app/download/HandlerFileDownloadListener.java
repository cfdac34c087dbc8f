/*
 * Lets a FileDownloadListener be wrapped by HandlerFileUploadListener and adds no behaviour of its
 * own.
 */
package com.galveza.android.app.download;

import com.galveza.android.upload.HandlerFileUploadListener;

public class HandlerFileDownloadListener extends HandlerFileUploadListener{
	public HandlerFileDownloadListener(FileDownloadListener downloadListener) {
		super(downloadListener);
	}
}
