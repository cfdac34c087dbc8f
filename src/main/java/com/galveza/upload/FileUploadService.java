/*
 * Single-threaded file upload service that finds tasks by id and reports to one
 * FileUploadServiceListener. addTask prepares each FileUploadTask, attaches a listener for that
 * task and queues it. That listener forwards progress, finish and failure events, along with
 * totals computed by scanning the container. The control methods change a task's status by id, and
 * startFileUpload resumes processing through autoStart.
 */
package com.galveza.upload;

import android.util.Log;

import com.galveza.task.Task;
import com.galveza.task.container.TaskContainer;
import com.galveza.task.service.SingleThreadTaskService;
import com.galveza.upload.contrl.FileUploadServiceContrl;
import com.galveza.upload.listener.FileUploadListener;
import com.galveza.upload.listener.FileUploadServiceListener;
import com.galveza.util.concurrent.SingleThreadPoolExecutor;

import java.util.ArrayList;
import java.util.List;
import com.galveza.task.TaskStatus;

/**
 * 任务上传服务 (单线程)
 * 
 * 
 */
public class FileUploadService extends SingleThreadTaskService implements FileUploadServiceContrl{

	/**
	 * 上传服务监听类
	 */
	private FileUploadServiceListener uploadServiceListener;
	
	/**
	 * 使用单线程池和文件上传任务容器构造服务
	 */
	public FileUploadService() {
		// The pool and container set by the inherited constructor are replaced here with a
		// single-thread executor and a FileUploadContainer.
		super();
		setPool(new SingleThreadPoolExecutor());
		setContainer(new FileUploadContainer());
	}

	/**
	 * 构造上传服务
	 * 
	 * @param container
	 */
	public FileUploadService(TaskContainer container) {
		// The queries that go through getFileUploadContainer need this container to be a
		// FileUploadContainer.
		super();
		setPool(new SingleThreadPoolExecutor());
		setContainer(container);
	}
	
	/**
	 * 删除获取文件上传监听
	 * @param taskId 文件上传任务ID
	 * @param fileUploadListener 文件上传监听
	 * @return
	 */
	public boolean removeFileUploadListener(long taskId,FileUploadListener fileUploadListener){
		// Returns true whenever the task exists, even if the listener was never registered on it.
		boolean res=false;
		Task task=container.getTask(taskId);
		if(task!=null){
			FileUploadTask fileUploadTask=(FileUploadTask)task;
			fileUploadTask.removeFileUploadListener(fileUploadListener);
			res=true;
		}
		return res;
	}
	
	/**
	 * 上传任务取消
	 * @param taskId 文件上传任务文件上传任务ID
	 * @return true 成功,false失败
	 */
	@Override
	public boolean cancelFileUpload(long taskId){
		// The task is marked -1 and only then removed, so code still holding it reads -1, the
		// status that getSumTaskSize and getSumUploadProgess skip.
		boolean res=setFileUploadStatus(taskId,-1L);
		if (res) {
			getContainer().removeTask(taskId);
		}
		return res;
	}
	
	/**
	 * 停止文件上传
	 * @param taskId 文件上传任务文件上传任务ID
	 * @return true 成功,false失败
	 */
	@Override
	public boolean pauseFileUpload(long taskId){
		boolean res=setFileUploadStatus(taskId,4L);
		return res;
	}
	
	/**
	 * 文件上传任务开始
	 * @param taskId 文件上传任务文件上传任务ID
	 * @return true 成功,false失败
	 */
	@Override
	public boolean startFileUpload(long taskId){
		// Status 2 is the value FileUploadContainer.getRuningTask selects, so setting it and then
		// calling autoStart makes the task eligible to run.
		boolean res=setFileUploadStatus(taskId,2L);
		if (res) {
			Task task=container.getTask(taskId);
			if (task != null) {
				autoStart();
			} 
		}
		return res;
	}
	
	/**
	 * 设置文件上传任务的状态
	 * @param taskId 文件上传任务ID
	 * @param filUploadTaskStatus 文件上传任务状态
	 * @return true 成功,false失败
	 */
	protected boolean setFileUploadStatus(long taskId,long filUploadTaskStatus){
		Task task=container.getTask(taskId);
		boolean res=false;
		if(task!=null){
			FileUploadTask fileUploadTask=(FileUploadTask)task;
			fileUploadTask.setTaskStatus(filUploadTaskStatus);
			res=true;
		}
		return res;
	}
	
	@Override
	public void addTask(Task task) {
		if (task != null) {
			FileUploadTask fileUploadTask=(FileUploadTask)task;
			// pre fills in the file size and name before the task is queued, so the totals
			// reported to listeners include this task from the start.
			fileUploadTask.pre();
			fileUploadTask.addFileUploadListener(new UploadServiceListenerImpl(task.getTaskId()));
			fileUploadTask.setTaskStatus(TaskStatus.START);
			super.addTask(task);
		}
	}
	
	public FileUploadServiceListener getUploadServiceListener() {
		return uploadServiceListener;
	}
	
	public void setUploadServiceListener(FileUploadServiceListener uploadServiceListener) {
		this.uploadServiceListener = uploadServiceListener;
		if (uploadServiceListener != null) {
			// A newly set listener gets the current total, finished and failed counts right away.
			uploadServiceListener.onListener(getAllFileUploadTaskId().size(), getFinishTaskNum(), getFailTaskNum());
		}
	}
	
	/**
	 * 获取所有文件上传任务ID列表
	 * 
	 * @return
	 */
	public List<Long> getAllFileUploadTaskId() {
		return getFileUploadContainer().getAllTaskId();
	}

	/**
	 * 获取所有文件上传任务列表
	 * 
	 * @return
	 */
	public List<FileUploadTask> getAllFileUploadTask() {
		return getFileUploadContainer().getAllTask();
	}

	/**
	 * 获取上传失败的文件上传任务列表
	 * 
	 * @return
	 */
	public List<FileUploadTask> getFailTask() {
		return getFileUploadContainer().getFailTask();
	}

	/**
	 * Throws ClassCastException if the service was built with a container of another type.
	 */
	private FileUploadContainer getFileUploadContainer() {
		return (FileUploadContainer)getContainer();
	}

	/**
	 * 获取完成的文件上传任务列表
	 * 
	 * @return
	 */
	public List<FileUploadTask> getFinishFileUploadTask() {
		List<FileUploadTask> finishTasklist = new ArrayList<FileUploadTask>();
		for (FileUploadTask item : getAllFileUploadTask()) {
			if (item.getTaskStatus() == TaskStatus.FINISH) {
				finishTasklist.add(item);
			}
		}
		return finishTasklist;
	}

	/**
	 * 通过文件上传任务ID获取文件上传任务
	 * 
	 * @param filUploadTaskId
	 *            文件上传任务ID
	 * @return 文件上传任务
	 */
	public FileUploadTask getFileUploadTaskById(long filUploadTaskId) {
		Task task=container.getTask(filUploadTaskId);
		// instanceof is false for null, so a missing id and a task of another type both give null.
		if (task instanceof FileUploadTask) {
			task=(FileUploadTask)task;
		}else{
			task=null;
		}
		return (FileUploadTask)task;
	}

	/**
	 * 获取总上传文件文件大小
	 * 
	 * @return 总上传文件文件大小
	 */
	public long getSumTaskSize() {
		long uploadSum = 0L;
		for (FileUploadTask item : getAllFileUploadTask()) {
			// Tasks with status -1 are left out. For example, sizes 100, 200 and 50, with the 50
			// cancelled, give 300.
			if (item.getTaskStatus()!= -1L) {
				uploadSum += item.getFileSize();
			}
		}
		return uploadSum;
	}
	/**
	 * 获取总上传文件文件进度
	 * 
	 * @return 总上传文件文件进度
	 */
	public long getSumUploadProgess() {
		long uploadProgessSum = 0L;
		for (FileUploadTask item : getAllFileUploadTask()) {
			if (item.getTaskStatus()!= -1L) {
				uploadProgessSum += item.getUploadSize();
			}
		}
		return uploadProgessSum;
	}
	/**
	 * 获取总上传文件个数
	 * @return 总上传文件个数
	 */
	public int getSumTaskNum(){
		return getAllFileUploadTask().size();
	}

	/**
	 * 获取成功的上传文件个数
	 * @return 成功的上传文件个数
	 */
	public int getFinishTaskNum(){
		return this.getFinishFileUploadTask().size();
	}
	/**
	 * 获取失败的上传文件个数
	 * @return 失败的上传文件个数
	 */
	public int getFailTaskNum(){
		return this.getFailTask().size();
	}
	@Override
	public boolean clearAllTask() {
		container.clear();
		return true;
	}

	@Override
	public boolean shutdown() {
		// Clears flag, shuts the pool down and empties the container, and always reports true.
		flag = false;
		pool.shutdownNow();
		container.clear();
		return true;
	}
	
	@Override
	public void run() {
		Log.d("FileUploadService", String.valueOf(this.getClass())+"run");
		super.run();
	}
	
	/**
	 * 内部文件上传监听
	 * 单线程上传多监听不需要替换
	 */
	private class UploadServiceListenerImpl implements FileUploadListener {
	
		/**
		 * 文件上传任务的Id
		 */
		private long taskId;
		
		
		/**
		 * Tags each event with the task id this listener was created for, so the single service
		 * listener can tell tasks apart.
		 */
		public UploadServiceListenerImpl(long taskId) {
			this.taskId=taskId;
		}
		
		@Override
		public void onProgress(long size, long progess) {

			if (uploadServiceListener != null) {
				uploadServiceListener.onProgressTask(taskId, size, progess);
				// Each progress event also recomputes the totals by scanning every task.
				uploadServiceListener.onProgress(getSumTaskSize(),getSumUploadProgess());
			}
		}

		@Override
		public void onFinish(String message) {
			if (uploadServiceListener != null) {
				uploadServiceListener.onFinishTask(taskId, message);
				uploadServiceListener.onTaskChange(taskId,5L);
				// Collects the tags of tasks at status 5, and the overall onFinish fires only when
				// every task is at 5. With three tasks and two of them at 5, nothing fires.
				// FileUploadTask.finish does not set the status itself, so a task counts here only
				// if its status was set to 5 before finish was called.
				List<String>tags=new ArrayList<String>();
				for (FileUploadTask item : getAllFileUploadTask()) {
					if(item.getTaskStatus()==5L){
						tags.add(item.getTag());
					}
				}
				if(tags.size()==getAllFileUploadTask().size()){
					//全部完成
					uploadServiceListener.onFinish(tags);
				}
			}
		}

		@Override
		public void onFail(String message) {
			if (uploadServiceListener != null) {
				// Failure is reported only for this task; no overall callback follows.
				uploadServiceListener.onFailTask(taskId, message);
				
			}
		}
	}

}
