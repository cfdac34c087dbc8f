/*
 * Builds and queues upload tasks of the "sharedisk" type. Each task gets the file path, the URL
 * from the subclass, and the user and enterprise ids from the subclass's BaseParam. It also gets
 * the target folder and a random UUID as its file number, then goes to addTask. Subclasses supply
 * only getBaseParam and getUrl.
 */
package com.galveza.android.app.upload;

import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.upload.FileUploadService;
import com.galveza.upload.FileUploadTask;
import com.galveza.upload.listener.FileUploadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class EntFileUpload extends FileUploadService {

	protected String fileType;

	protected EntFileUpload() {
		super();
		this.fileType = "sharedisk";
	}

	public long upload(String file, long folderId) {
		return upload(file, folderId, null);
	}

	public long upload(String file, long folderId,
			FileUploadListener fileUploadListener) {
		OatosFileUploadTask enterpriseFileUploadTask = new OatosFileUploadTask(
				file, getUrl(), new OatosFileUploadTaskExe());
		enterpriseFileUploadTask.setUserId(getBaseParam().getUserId());
		enterpriseFileUploadTask.setEntId(getBaseParam().getEntId());
		enterpriseFileUploadTask.setFileType(fileType);
		enterpriseFileUploadTask.setFolderId(folderId);
		// A new UUID on every call, so uploading the same file twice yields two distinct file
		// numbers.
		enterpriseFileUploadTask.setFileNo(UUID.randomUUID().toString());
		enterpriseFileUploadTask.addFileUploadListener(fileUploadListener);
		this.addTask(enterpriseFileUploadTask);
		return enterpriseFileUploadTask.getTaskId();
	}

	public OatosFileUploadTask getOatosFileUploadTaskById(long taskId) {
		return (OatosFileUploadTask) super.getFileUploadTaskById(taskId);
	}

	public List<OatosFileUploadTask> getAllOatosFileUploadTask() {
		List<OatosFileUploadTask> tasks = null;
		List<FileUploadTask> fileUploadTasks = super.getAllFileUploadTask();
		// Returns null, not an empty list, when there are no tasks. The cast holds for tasks
		// queued through upload, since it always builds OatosFileUploadTask.
		if (fileUploadTasks != null && fileUploadTasks.size() > 0) {
			tasks = new ArrayList<OatosFileUploadTask>();
			for (FileUploadTask fileUploadTask : fileUploadTasks) {
				tasks.add((OatosFileUploadTask) fileUploadTask);
			}
		}
		return tasks;
	}

	abstract BaseParam getBaseParam();

	abstract String getUrl();
}
