package com.galveza.business.server.async;

import com.galveza.task.BaseTask;
import com.galveza.task.service.TaskService;

/**
* Title: AsyncBaseServer
* Description: 异步基础server
*/
public abstract class AsyncBaseServer {

	/**
	 * service 
	 */
	protected TaskService service = TaskService.getInstance();
	
	/**
	 * do async server
	 * @param asyncServerExecute
	 */
	protected void doAsyncServer(AsyncServerExecute<?> asyncServerExecute){
		
		// The task is built with a null argument; the work it carries comes only from the
		// executable set on the next line.
		BaseTask baseTask = new BaseTask(null);
		baseTask.setExecuteable(asyncServerExecute);
		// The task is queued and this call returns at once. The callback runs later, on whatever
		// thread the task service uses.
		service.addTask(baseTask);
		
	}
	
	/**
	* Title: ServerCallBack
	* Description: serverCallBack接口
	* @param <T>
	 */
	public interface ServerCallBack<T>{ 
		/**
		 * This is called once with the server method's return value, cast to T. If the call
		 * throws, it is not called at all.
		 */
		void serverCallBack(T t);
	}
}
