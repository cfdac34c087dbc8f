/*
 * Adapts the generic task callback to file uploads: executeTask casts the task to FileUploadTask
 * and hands it to the subclass's executeFileUploadTask, so any other task type throws
 * ClassCastException.
 */
package com.galveza.upload;

import com.galveza.task.Task;
import com.galveza.task.executeable.TaskExecuteable;

/**
 * 文件上传执行接口
 * 
 * 
 */
public abstract class FileUploadTaskExecuteable implements TaskExecuteable {
	
	static final String TAG="FileUploadTaskExecuteable";
	
	@Override
	public void executeTask(Task task) {
		FileUploadTask fileUploadTask = (FileUploadTask) task;
		executeFileUploadTask(fileUploadTask);
	}

	protected abstract void executeFileUploadTask(FileUploadTask fileUploadTask);
}
