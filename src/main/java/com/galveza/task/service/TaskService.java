/*
 * Runs queued tasks on a thread pool. Adding a task puts it in the container and submits this
 * service as a Runnable, and each run keeps taking tasks until the container yields none or flag
 * turns false. getInstance returns one shared instance with a five-thread pool, while subclasses
 * pass in their own pool and container.
 */
package com.galveza.task.service;

import com.galveza.android.util.Log;
import com.galveza.task.Task;
import com.galveza.task.container.TaskContainer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务上传服务
 * 
 * 
 */
public class TaskService implements Runnable {

	protected static final String TAG="TaskService";
	/**
	 * 上传任务容器
	 */
	protected TaskContainer container;
	/**
	 * 上传线程池
	 */
	protected ExecutorService pool;
	/**
	 * 上传任务队列标志，等于true时会一直执行
	 */
	protected boolean flag = true;

	/**
	 * 单例
	 */
	private static final TaskService SERVICE = new TaskService();
	
	/**
	 * 构造上传服务
	 */
	private TaskService() {
		container = new TaskContainer();
		pool=Executors.newScheduledThreadPool(5);
	}

	/**
	 * 用指定的线程池和容器构造服务
	 * 
	 * @param pool
	 * @param container
	 */
	protected TaskService(ExecutorService pool, TaskContainer container) {
		this.pool = pool;
		this.container = container;
	}

	/**
	 * 获取上传服务实例对象
	 * 
	 * @return 返回上传服务实例对象
	 */
	public synchronized static TaskService getInstance() {
		return SERVICE;
	}

	public TaskContainer getContainer() {
		return container;
	}

	public void setContainer(TaskContainer container) {
		this.container = container;
	}

	public ExecutorService getPool() {
		return pool;
	}

	public void setPool(ExecutorService pool) {
		this.pool = pool;
	}

	@Override
	public void run() {
		// Several submissions can run this loop at once, all pulling from the same container, and
		// a null task ends the run.
		while (flag) {
			Task task = container.getRuningTask();
			if(task==null){
				break;
			}
			task.doTask();
		}
	}

	/**
	 * 添加一个文件上传任务
	 * @param task
	 *            文件上传任务
	 */
	public void addTask(Task task) {
		container.addTask(task);
		Log.d(TAG,"addTask taskId:"+task.getTaskId());
		// Every add submits a new run, so a run that finds no task simply ends.
		pool.submit(this);
	}
	
	/**
	 * 添加一个文件上传任务置于队列的头部
	 * @param task
	 *            文件上传任务
	 */
	public void addToFirstTask(Task task) {
		container.addToFirstTask(task);
		Log.d(TAG,"addTask taskId:"+task.getTaskId());
		pool.submit(this);
	}
	
	/**
	 * 终止服务
	 */
	public void terminat() {
		if (pool != null) {
			// shutdownNow drops pending runs and tries to stop the running ones, and the pool then
			// refuses later submissions.
			pool.shutdownNow();
		}
	}
	
}
