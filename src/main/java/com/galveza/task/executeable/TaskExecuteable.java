package com.galveza.task.executeable;

import com.galveza.task.Task;

/**
 * 任务TaskExecutable
 * 
 * 
 */
public interface TaskExecuteable {
	/**
	 * 执行任务
	 * 
	 * @param task
	 */
	public void executeTask(Task task);
}
