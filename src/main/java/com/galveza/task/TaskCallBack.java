/*
 * Notified with the task itself when BaseTask.callBack runs.
 */
package com.galveza.task;

public interface TaskCallBack {
	public void callBack(Task task);
}
