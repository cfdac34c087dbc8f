package com.galveza.android.notify;

import android.os.Bundle;

/**
 * 通知
 */
public interface Notify {
	
	/**
	 * 简单通知栏提示信息
	 * 
	 * @param body
	 *            内容
	 */
	void notify(final String body);

	/**
	 * 通知栏提示信息
	 * 
	 * @param title
	 *            标题
	 * @param body
	 *            内容
	 */
	void notify(final String title, final String body);

	/**
	 * 通知栏提示信息
	 * 
	 * @param title
	 *            标题
	 * @param body
	 *            内容
	 * @param id
	 *            点击后的打开activity
	 */
	void notify(final String title, final String body, final int id);

	/**
	 * 通知栏提示信息
	 * 
	 * @param title
	 *            标题
	 * @param body
	 *            内容
	 * @param id
	 *            点击后的打开activity
	 * @param extras
	 *            要传递的数据
	 */
	void notify(final String title, final String body, final int id, final Bundle extras);

	/**
	 * 清除退出时清除view
	 * 
	 */
	boolean clear();
	
}
