/*
 * Carries a task's id, an optional executor and an optional callback: doTask hands the task itself
 * to the executor, and callBack passes it to the callback, each skipping silently when its target
 * is null.
 */
package com.galveza.task;

import com.galveza.task.executeable.TaskExecuteable;

public class BaseTask implements Task {
	protected TaskExecuteable executeable;
	protected TaskCallBack callBack;
	/**
	 * Volatile, so an id set on one thread is seen by another thread that reads it.
	 */
	protected volatile long taskId;

	public BaseTask(TaskCallBack callBack) {
		this.callBack = callBack;
	}

	public BaseTask(TaskExecuteable executeable, TaskCallBack callBack) {
		this.executeable = executeable;
		this.callBack = callBack;
	}

	@Override
	public void callBack() {
		if (callBack != null) {
			callBack.callBack(this);
		}
	}

	public TaskCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(TaskCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void doTask() {
		if (executeable != null) {
			executeable.executeTask(this);
		}
	}

	public void setExecuteable(TaskExecuteable executeable) {
		this.executeable = executeable;
	}

	@Override
	public long getTaskId() {
		return taskId;
	}

	@Override
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

}
