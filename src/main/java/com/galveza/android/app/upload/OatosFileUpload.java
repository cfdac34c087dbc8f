/*
 * Contract for starting uploads, attaching remote listeners, getting remote control handles and
 * looking up tasks. Each operation selects its upload service by a file-type string.
 */
package com.galveza.android.app.upload;

import com.galveza.android.process.communication.ComFileUploadServiceContrl;
import com.galveza.android.process.communication.ComFileUploadServiceListener;

import java.util.List;

public interface OatosFileUpload {

	public void upload(String file, long folderId, String fileType);

	public void registerFileUploadServiceListener(
			ComFileUploadServiceListener listener, String fileType);

	public void unRegisterFileUploadServiceListener(String fileType);

	public ComFileUploadServiceContrl getFileUploadServiceContrl(String fileType);

	public List<OatosFileUploadTask> getAllFileUploadTask(String fileType);

	public OatosFileUploadTask getFileUploadTaskById(String fileType,
			long taskId);
}
