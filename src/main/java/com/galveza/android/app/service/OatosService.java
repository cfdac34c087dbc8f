/*
 * Supplies this app's parts to the base service by overriding its factory methods. Each override
 * returns a new object: the app's message center, file uploader, local favorites, background
 * download and upload services, and a file downloader built on a single-file downloader. The base
 * class decides when these are called. Most of them receive this service as their context.
 */
package com.galveza.android.app.service;

import com.galveza.android.app.download.ComFileDownload;
import com.galveza.android.app.download.OatosBackgroundDownLoadService;
import com.galveza.android.app.download.OatosSingleFileDownload;
import com.galveza.android.app.favorite.OatosLocalFavoriteService;
import com.galveza.android.app.upload.OatosBackgroundUpoadService;
import com.galveza.android.app.upload.OatosFileUpload;
import com.galveza.android.app.upload.OatosFileUploadC;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.favorite.LocalFavoriteService;
import com.galveza.android.message.MessageCenter;

public class OatosService extends com.galveza.android.service.OatosService {
	

	@Override
	public MessageCenter createMessageCenter() {
		// Returns the MessageCenter from the msg package rather than the base type of the same
		// name, so this app's flow, channel and message processes are the ones used.
		return new com.galveza.android.app.service.msg.MessageCenter(this);
	}

	@Override
	protected OatosFileUpload createOatosUpload() {
		return new OatosFileUploadC();
	}

	@Override
	protected LocalFavoriteService createLocalFavoriteService() {
		return  new OatosLocalFavoriteService(this);
	}

	@Override
	protected BackgroundDownLoadService createBackgroundDownLoadService() {
		return new OatosBackgroundDownLoadService(this);
	}

	@Override
	protected BackgroundUpoadService createtBackgroundUpoadService() {
		return new OatosBackgroundUpoadService(this); 
	}

	@Override
	protected ComFileDownload createComFileDownload() {
		return new ComFileDownload(new OatosSingleFileDownload());
	}

}
