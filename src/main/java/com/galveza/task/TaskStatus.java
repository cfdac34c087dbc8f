/*
 * Long-valued task states, with CANCELED negative and the rest running 2 to 6; no state uses 0 or
 * 1.
 */
package com.galveza.task;

public final class TaskStatus {
	/**
	 * 取消
	 */
	public static final long CANCELED = -1;
	/**
	 * 开始
	 */
	public static final long START = 2;
	/**
	 * 正在做
	 */
	public static final long DOING = 3;
	/**
	 * 暂停
	 */
	public static final long PAUSE = 4;
	/**
	 * 完成
	 */
	public static final long FINISH = 5;
	/**
	 * 失败
	 */
	public static final long FAIL = 6;
}
