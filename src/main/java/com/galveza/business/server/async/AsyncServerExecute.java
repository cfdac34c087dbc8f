/*
 * Performs one deferred server call by reflection. The constructor captures a target object, a
 * method name and an argument array. executeTask finds the first public method with that name,
 * invokes it with the stored arguments and hands the cast result to the callback. Any failure,
 * including one thrown by the callback, is rethrown wrapped in a RuntimeException.
 */
package com.galveza.business.server.async;

import com.galveza.task.Task;
import com.galveza.task.executeable.TaskExecuteable;

import java.lang.reflect.Method;

/**
* Title: AsyncServerExecute
* Description: 公共执行异步执行类
* @param <T>
 */
public class AsyncServerExecute<T> implements TaskExecuteable{
	
	/**
	 * 回调serverCallBack
	 */
	private AsyncBaseServer.ServerCallBack<T> serverCallBack;
	
	/**
	 * 执行执行的server对象
	 */
	private Object object;
	
	/**
	 * 执行的方法名称
	 */
	private String methodName;
	
	/**
	 * 执行方法的参数
	 */
	private Object[] methodParam;
	
	/**
	 * 返回的对象
	 */
	private volatile T returnValue;
	
	/**
	 * 构造函数
	 * @param serverCallBack
	 * @param object
	 * @param methodName
	 * @param methodParam
	 */
	public AsyncServerExecute(AsyncBaseServer.ServerCallBack<T> serverCallBack,
			Object object, String methodName, Object...methodParam) {
		super();
		this.serverCallBack = serverCallBack;
		this.object = object;
		this.methodName = methodName;
		this.methodParam = methodParam;
		this.returnValue = returnValue;
	}

	@Override
	public void executeTask(Task task) {
		
		try{
			//按方法名反射调用第一个匹配的公共方法
			Method [] methods = object.getClass().getMethods();
			for(Method m:methods){
				if(m.getName().equals(methodName)){
					// Matching is by name only, so overloads and argument counts are not checked,
					// and invoke reports a mismatch as an IllegalArgumentException. A primitive
					// such as a long eId is boxed to Long and unboxed by invoke.
					returnValue = (T) m.invoke(object, methodParam);
					serverCallBack.serverCallBack(returnValue);
					return ;
				}
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		
	
	}

	
	
}
