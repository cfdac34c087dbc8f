package com.galveza.task.service;

import com.galveza.task.Task;
import com.galveza.task.container.TaskContainer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 单线程任务服务: runs the container's tasks one after another on a single thread.
 */
public class SingleThreadTaskService extends TaskService {

	/**
	 * The last run submitted to the pool.
	 */
	private volatile Future<?> future;

	public SingleThreadTaskService() {
		this(Executors.newSingleThreadScheduledExecutor(), new TaskContainer());
	}

	public SingleThreadTaskService(ExecutorService pool, TaskContainer container) {
		super(pool, container);
	}

	@Override
	public void addTask(Task task) {
		container.addTask(task);
		autoStart();
	}

	@Override
	public void addToFirstTask(Task task) {
		addFirstTask(task);
	}

	/**
	 * Queues the task before every other queued task.
	 */
	public void addFirstTask(Task task) {
		container.addToFirstTask(task);
		autoStart();
	}

	/**
	 * Submits a run of the queue. The pool has one thread, so runs never overlap: a run submitted
	 * while another is busy starts after it and ends at once if the queue is empty by then.
	 */
	protected void autoStart() {
		synchronized (this) {
			future = pool.submit(this);
		}
	}

	/**
	 * True when no run is waiting or working.
	 */
	public boolean taskFinish() {
		Future<?> f = future;
		return f == null || f.isDone();
	}
}
