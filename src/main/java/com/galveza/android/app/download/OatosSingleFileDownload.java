/*
 * Binds SingleFileDownload to QYFileStore for local paths and to ServiceURL's address for
 * requests.
 */
package com.galveza.android.app.download;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.file.FileStore;
import com.galveza.android.file.QYFileStore;

public class OatosSingleFileDownload extends SingleFileDownload {


	
	@Override
	public FileStore getFileStore() {
		return new QYFileStore();
	}

	@Override
	public String getAddress() {
		return ServiceURL.getServiceURL();
	}
}
