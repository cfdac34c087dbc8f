package com.galveza.task.container;

import com.galveza.task.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 任务容器: a queue of tasks. getRuningTask takes the first queued task out of the queue and keeps
 * it as the current running task, so TaskService.run ends when the queue is empty.
 */
public class TaskContainer {

	/**
	 * The queued tasks; a copy-on-write list, so callers may iterate it while tasks are added or
	 * removed on other threads.
	 */
	private final List<Task> tasks = new CopyOnWriteArrayList<Task>();

	private volatile Task currentRuningTask;

	public synchronized void addTask(Task task) {
		tasks.add(task);
	}

	/**
	 * Queues the task before every other queued task.
	 */
	public synchronized void addToFirstTask(Task task) {
		tasks.add(0, task);
	}

	/**
	 * Takes the next task out of the queue and makes it the current running task; null (and no
	 * current running task) when the queue is empty.
	 */
	public synchronized Task getRuningTask() {
		Task task = tasks.isEmpty() ? null : tasks.remove(0);
		currentRuningTask = task;
		return task;
	}

	/**
	 * The task last taken by getRuningTask, or null when the queue ran empty.
	 */
	public Task getCurrentRuningTask() {
		return currentRuningTask;
	}

	public List<Task> getTasks() {
		return tasks;
	}

	/**
	 * The queued task with this id, else the current running task if it has this id, else null.
	 */
	public synchronized Task getTask(long id) {
		for (Task task : tasks) {
			if (task.getTaskId() == id) {
				return task;
			}
		}
		Task running = currentRuningTask;
		if (running != null && running.getTaskId() == id) {
			return running;
		}
		return null;
	}

	public synchronized List<Long> getAllTaskId() {
		List<Long> ids = new ArrayList<Long>(tasks.size());
		for (Task task : tasks) {
			ids.add(task.getTaskId());
		}
		return ids;
	}

	/**
	 * Removes the queued tasks with this id; a running task goes on.
	 */
	public synchronized void removeTask(long id) {
		for (Task task : tasks) {
			if (task.getTaskId() == id) {
				tasks.remove(task);
			}
		}
	}

	/**
	 * Empties the queue; the current running task is kept, so callers can still stop it.
	 */
	public synchronized void clear() {
		tasks.clear();
	}
}
