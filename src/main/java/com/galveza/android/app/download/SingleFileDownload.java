/*
 * Queues single-file downloads on a fresh TaskContainer through FileUploadService. downloadPdfFile
 * and downloadRawFile both fill a FileDTO from UserPreferences and resolve the local path in the
 * enterprise store for "sharedisk" or the personal store otherwise. Each then creates a
 * FileDownTask, puts it at the head of the queue and returns its id. The two methods differ only
 * in the raw flag. Subclasses supply the file store and the request address. downloadFileStatus
 * pushes a new status to the running task and to the queued record.
 */
package com.galveza.android.app.download;

import com.selrolin.oatos.dto.client.FileDTO;
import com.galveza.android.file.FileStore;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.util.Log;
import com.galveza.task.container.TaskContainer;
import com.galveza.upload.FileUploadService;
import com.galveza.upload.FileUploadTask;
import com.galveza.task.TaskStatus;

public abstract class SingleFileDownload extends FileUploadService implements FileDownload{

	public SingleFileDownload() {
		super(new TaskContainer());
	}

	@Override
	public long downloadPdfFile(long fileId, String fileType, String name,
			String guid, FileDownloadListener listener) {
		FileDTO fileDTO = new FileDTO();
		fileDTO.setEntId(UserPreferences.getEnterpriseId());
		fileDTO.setUserId(UserPreferences.getUserId());
		fileDTO.setFileId(fileId);
		fileDTO.setGuid(guid);
		// The local file is named by the caller's name argument, not by the guid.
		String file = null;
		if(isEnt(fileType)){
			file = getFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), name).getPath();
		}else{
			file = getFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), name).getPath();
		}
		FileDownTask downTask = new FileDownTask(fileDTO, fileType, file,
				new FileDownTaskExe());
		// false asks for the converted PDF form; downloadRawFile sets true for the original bytes.
		downTask.setRaw(false);
		downTask.setUrl(getAddress());
		downTask.setTaskStatus(TaskStatus.START);
		downTask.addFileUploadListener(listener);
		// Added to the front, so this request runs before tasks that are already waiting.
		addToFirstTask(downTask);
		return downTask.getTaskId();
	}

	@Override
	public long downloadRawFile(long fileId, String fileType, String name,
			String guid, FileDownloadListener listener) {
		FileDTO fileDTO = new FileDTO();
		fileDTO.setEntId(UserPreferences.getEnterpriseId());
		fileDTO.setUserId(UserPreferences.getUserId());
		fileDTO.setFileId(fileId);
		fileDTO.setGuid(guid);
		String file = null;
		if(isEnt(fileType)){
			file = getFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), name).getPath();
		}else{
			file = getFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), name).getPath();
		}
		FileDownTask downTask = new FileDownTask(fileDTO, fileType, file,new FileDownTaskExe());
		downTask.setRaw(true);
		downTask.setUrl(getAddress());
		downTask.setTaskStatus(TaskStatus.START);
		downTask.addFileUploadListener(listener);
		addToFirstTask(downTask);
		return downTask.getTaskId();
	}

	@Override
	public boolean downloadFileStatus(long taskId, long status) {
		Log.d("SingleFileDownload", "downloadFileStatus taskId:" + taskId + " status:" + status);
		// The running task is updated directly because setFileUploadStatus may only touch queued
		// entries.
		if(container.getCurrentRuningTask() != null){
			FileUploadTask task = (FileUploadTask) container
					.getCurrentRuningTask();
			if(task.getTaskId() == taskId){
				task.setTaskStatus(status);
			}
		}
		// The result comes from setFileUploadStatus, whether or not the running task matched.
		return setFileUploadStatus(taskId, status);
	}
	
	protected boolean isEnt(String fileType){
		// Only the exact string "sharedisk" counts as enterprise; a null fileType throws
		// NullPointerException.
		return fileType.equals("sharedisk");
	}
	
	public abstract FileStore getFileStore();
	
	public abstract String getAddress();
	
}
