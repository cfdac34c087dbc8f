/*
 * Contract for an identified unit of work and its completion notification.
 */
package com.galveza.task;

public interface Task {
	public void setTaskId(long taskId);

	public long getTaskId();

	public void doTask();

	public void callBack();
}
