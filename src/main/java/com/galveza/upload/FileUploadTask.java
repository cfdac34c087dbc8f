/*
 * Describes one file upload: its path, target URL, size, progress, status and error, plus a list
 * of listeners. pre reads the size and name from the file system. progress, finish and fail send
 * events to the listeners, and fail also stores the error and sets the FAIL status before
 * notifying them. Status reads and writes are synchronized, and the other mutable fields are
 * volatile so that worker and caller threads see updates.
 */
package com.galveza.upload;

import com.galveza.task.BaseTask;
import com.galveza.upload.listener.FileUploadListener;

import java.io.File;
import java.util.List;
import java.util.Vector;
import com.galveza.task.TaskStatus;

/**
 * 文件上传任务
 * 
 * 
 */
public class FileUploadTask extends BaseTask {
	/**
	 * 上传地址
	 */
	protected String url;

	/**
	 * 待上传文件路径
	 */
	protected String file;
	
	/**
	 * 上传的文件名(包含后缀名)
	 */
	protected String filename;
	
	
	/**
	 * 文件上传任务状态
	 */
	protected volatile long taskStatus;
	/**
	 * 文件上传失败信息
	 */
	protected volatile String  error;
	
	/**
	 * 待上传文件大小
	 */
	protected volatile long fileSize;

	/**
	 * 上传进度
	 */
	protected volatile long uploadSize = 0;

	/**
	 * 上传标签
	 */
	protected String tag;
	
	
	/**
	 * 文件上传监听
	 */
	private List<FileUploadListener> fileUploadListeners = new Vector<FileUploadListener>();
	

	/**
	 * 构造默认任务
	 * 
	 * @param executeable
	 */
	public FileUploadTask(FileUploadTaskExecuteable executeable) {
		// Path and url stay null here, so file must be set before pre is called, because new
		// File(null) throws NullPointerException.
		super(executeable, null);
	}

	/**
	 * 构造默认任务
	 * 
	 * @param file
	 *            待上传的文件的路径
	 * @param executeable
	 */
	public FileUploadTask(String file, FileUploadTaskExecuteable executeable) {
		this(executeable);
		this.file = file;
	}

	/**
	 * 构造指定默认任务
	 * 
	 * @param file
	 *            待上传的文件的路径
	 * @param url
	 *            指定的上传地址
	 * @param executeable
	 *            执行接口
	 */
	public FileUploadTask(String file, String url, FileUploadTaskExecuteable executeable) {
		this(executeable);
		this.file = file;
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getFile() {
		return file;
	}
	
	public void setFile(String file) {
		this.file = file;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	/**
	 * Returns the list itself, not a copy.
	 */
	public List<FileUploadListener> getFileUploadListeners() {
		return fileUploadListeners;
	}
	
	/**
	 * 设置上传监听
	 * 
	 * @param fileUploadListener
	 *            上传监听
	 */
	public void addFileUploadListener(FileUploadListener fileUploadListener) {
		// 不为空且不重复
		if (fileUploadListener != null && !fileUploadListeners.contains(fileUploadListener)) {
			// Vector.contains finds duplicates with equals, and a null listener is ignored.
			fileUploadListeners.add(fileUploadListener);
		}
	}
	/**
	 * 删除上传监听
	 * 
	 * @param fileUploadListener
	 *            上传监听
	 */
	public void removeFileUploadListener(FileUploadListener fileUploadListener) {
		// 不为空且存在
		if (fileUploadListener != null && fileUploadListeners.contains(fileUploadListener)) {
			fileUploadListeners.remove(fileUploadListener);
		}
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getUploadSize() {
		return uploadSize;
	}
	
	public void setUploadSize(long uploadSize) {
		this.uploadSize = uploadSize;
	}
	
	public String getError() {
		return error;
	}
	
	public synchronized long getTaskStatus() {
		return taskStatus;
	}
	
	public synchronized void setTaskStatus(long taskStatus) {
		this.taskStatus = taskStatus;
	}
	
	public void setError(String error) {
		this.error = error;
	}
	
	/**
	 * 触发监听上传进度
	 */
	public void progress() {
		// Listeners are copied under the Vector's lock first, so adding or removing one while
		// events fire does not disturb this loop.
		for(FileUploadListener f:fileUploadListeners.toArray(new FileUploadListener[0])){
			f.onProgress(fileSize, uploadSize);
		}
	}

	/**
	 * 触发监听上传成功
	 * 
	 * @param object
	 *            上传成功返回的返回对象
	 */
	public void finish(String object) {
		// The status is not changed here, so the code that calls finish decides it.
		for(FileUploadListener f:fileUploadListeners){
			f.onFinish(object);
		}
	}

	/**
	 * 触发监听上传失败
	 * 
	 * @param error
	 *            上传失败的错误信息
	 */
	public void fail(String error) {
		this.error=error;
		// The error and status are stored before any listener runs, so a listener that queries the
		// task already sees the failure.
		setTaskStatus(TaskStatus.FAIL);
		for(FileUploadListener f:fileUploadListeners){
			f.onFail(error);
		}
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * 读取待上传文件的大小和文件名
	 */
	public void pre() {
		File f=new File(file);
		// Only an existing regular file updates the size and name. For a missing path or a
		// directory, fileSize keeps its earlier value (0 at first) and filename stays as it was.
		if(f.isFile()){
			this.fileSize=f.length();
			this.filename=f.getName();
		}
	}
}
