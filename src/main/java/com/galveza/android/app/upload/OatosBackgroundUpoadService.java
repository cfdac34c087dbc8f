/*
 * Rebuilds background upload tasks from stored TransportDTO records. Each takes the record's path,
 * ids, folder and status, is always typed "onlinedisk", and targets the service URL.
 */
package com.galveza.android.app.upload;

import android.content.Context;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.background.upload.BackgroundUploadTask;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.task.Task;

import java.util.UUID;

public class OatosBackgroundUpoadService extends BackgroundUpoadService {

	public OatosBackgroundUpoadService(Context context) {
		super(context);
	}

	@Override
	protected Task createBackgroundTask(TransportDTO transportDTO) {
		BackgroundUploadTask fileUploadTask = new BackgroundUploadTask(
				mContext, transportDTO.getPath(), getUrl(),
				new OatosFileUploadTaskExe(), transportDTO);
		fileUploadTask.setUserId(transportDTO.getUserId());
		fileUploadTask.setEntId(transportDTO.getEntId());
		fileUploadTask.setFileType("onlinedisk");
		fileUploadTask.setFolderId((transportDTO.getFolderId()));
		// A new UUID is drawn each time a task is built, even when the same record is rebuilt.
		fileUploadTask.setFileNo(UUID.randomUUID().toString());
		fileUploadTask.pre();
		// The stored status is applied after pre(), so it overrides any status pre() may have set.
		fileUploadTask.setTaskStatus(transportDTO.getTaskStatus());
		return fileUploadTask;
	}

	String getUrl() {
		return ServiceURL.getServiceURL();
	}
}
