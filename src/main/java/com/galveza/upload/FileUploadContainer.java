/*
 * Holds file upload tasks and filters them by status. The next task to run is the first with
 * status 2, and the query methods collect the tasks with status 6, the tasks with status 5, or all
 * tasks. Every stored task is cast to FileUploadTask, so a task of any other type makes these
 * methods throw ClassCastException.
 */
package com.galveza.upload;

import com.galveza.task.Task;
import com.galveza.task.container.TaskContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传任务容器支持上传任务查询
 * 
 * 
 */
public class FileUploadContainer extends TaskContainer {
	
	/**
	 * 获取容器内下一个运行的文件上传任务
	 */
	@Override
	public synchronized Task getRuningTask() {
		Task res=null;
		for (Task task:getTasks()) {
			FileUploadTask fileUploadTask=(FileUploadTask)task;
			// The order from getTasks decides which task runs first. The method returns null when
			// no task has status 2, which lets a loop like TaskService.run stop.
			if(fileUploadTask.getTaskStatus()==2L){
				res=task;
				break;
			}
		}
		return res;
	}

	/**
	 * 获取所有上传失败的文件上传任务列表
	 * 
	 * @return
	 */
	public synchronized List<FileUploadTask> getFailTask() {
		List<FileUploadTask> failTasks = new ArrayList<FileUploadTask>();
		for (Task t : getTasks()) {
			FileUploadTask fileUploadTask=(FileUploadTask)t;
			if (fileUploadTask.getTaskStatus()== 6) {
				failTasks.add(fileUploadTask);
			}
		}
		return failTasks;
	}

	/**
	 * 获取所有完成的文件上传任务列表
	 * 
	 * @return
	 */
	public synchronized List<FileUploadTask> getFinishTask() {
		List<FileUploadTask> finisTasks = new ArrayList<FileUploadTask>();
		for (Task t : getTasks()) {
			FileUploadTask fileUploadTask=(FileUploadTask)t;
			if (fileUploadTask.getTaskStatus() ==5 ) {
				finisTasks.add(fileUploadTask);
			}
		}
		return finisTasks;
	}
	
	/**
	 * 获取所有文件上传任务列表
	 * 
	 * @return
	 */
	public synchronized List<FileUploadTask> getAllTask() {
		List<FileUploadTask> allTasks = new ArrayList<FileUploadTask>();
		for (Task t : getTasks()) {
			FileUploadTask fileUploadTask=(FileUploadTask)t;
			allTasks.add(fileUploadTask);
		}
		return allTasks;
	}
}
