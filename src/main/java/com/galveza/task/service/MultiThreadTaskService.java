/*
 * Keeps up to a fixed number of runs of this service going at once on a scheduled pool, with every
 * run reading the same task container. Adding a task queues it and calls autoStart. While free
 * slots remain, autoStart submits another run; after that, it reuses slots whose futures have
 * finished.
 */
package com.galveza.task.service;

import android.util.Log;

import com.galveza.task.Task;
import com.galveza.task.container.TaskContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 多线程任务上传服务
 * 
 * 
 */
public class MultiThreadTaskService extends SingleThreadTaskService {
	
	/**
	 * 线程数目
	 */
	private volatile int thread;
	/**
	 * 任务队列
	 */
	private volatile List<Future<?>> futures;
	
	
	/**
	 * thread starts as the slot count and drops by one on each submission, while futures gains one
	 * entry per submitted run.
	 */
	public MultiThreadTaskService(int thread){
		super(Executors.newScheduledThreadPool(thread),new TaskContainer());
		this.thread=thread;
		futures=new ArrayList<Future<?>>(thread);
		
	}

	@Override
	public void addTask(Task task) {
		container.addTask(task);
		autoStart();
	}
	
	@Override
	protected void autoStart(){
		Log.d("MultiThreadTaskService", "autoStart");
		Log.d("MultiThreadTaskService", "thread :"+thread);
		synchronized(this){
			if(thread>0){
				Log.d("MultiThreadTaskService", "thread > 0");
				Future<?>future=pool.submit(this);
				futures.add(future);
				thread--;
			}else{
				Future<?>future=null;
				int deleIndex=0;
				for (int i=0;i<futures.size();i++) {
					final Future<?>dealFutre=futures.get(i);
					// A null entry counts as finished, and the last finished slot found is the one
					// replaced below.
					if(taskFinish(dealFutre)){
						future=pool.submit(this);
						deleIndex=i;
					}
				}
				futures.remove(deleIndex);
				Log.d("MultiThreadTaskService", "futures.remove(deleIndex); + "+deleIndex);
				futures.add(future);
				Log.d("MultiThreadTaskService", "futures.add(future);");
			}
		}
	}
	
	public boolean taskFinish(Future<?>future){
		return future==null||future.isDone();
	}
	
	@Override
	public void addFirstTask(Task task) {
		container.addToFirstTask(task);
		autoStart();
	}
	
}
