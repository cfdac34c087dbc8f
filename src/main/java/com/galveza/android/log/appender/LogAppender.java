/*
 * Base for log outputs: append filters each event by level and hands it to the subclass write,
 * while layout and filter are held for subclasses to use.
 */
package com.galveza.android.log.appender;

import com.galveza.android.log.LogEvent;
import com.galveza.android.log.LogLevel;
import com.galveza.android.log.layout.LogLayout;

/**
 * 实现日志的输出
 * 
 * 
 */
public abstract class LogAppender {
	protected LogLayout layout;
	/**
	 * Defaults to ALL; the no-argument constructor also ends up with a null layout and the ALL
	 * filter.
	 */
	protected LogLevel levelFilter = LogLevel.ALL;

	public LogAppender(LogLayout layout, LogLevel leFilter) {
		this.layout = layout;
		this.levelFilter = leFilter;
	}

	public LogAppender() {
		this(null);
	}

	public LogAppender(LogLayout layout) {
		this(layout, LogLevel.ALL);
	}

	/**
	 * 设置日志布局
	 * 
	 * @param layout
	 *            日志布局
	 */
	synchronized public void setLogLayout(LogLayout layout) {
		this.layout = layout;
	}

	/**
	 * 获取日志布局
	 * 
	 * @return 日志布局
	 */
	public LogLayout getLogLayout() {
		return this.layout;
	}

	/**
	 * 设置级别过滤器
	 * 
	 * @param levelFilter
	 *            允许输出的日志级别
	 */
	synchronized public void setLevelFilter(LogLevel levelFilter) {
		this.levelFilter = levelFilter;
	}

	/**
	 * 获取日志级别过滤器
	 * 
	 * @return 日志过滤级别
	 */
	public LogLevel getLevelFilter() {
		return this.levelFilter;
	}

	/**
	 * 将日志事件即写早指定的媒介中
	 * 
	 * @param evt
	 *            事件
	 */
	synchronized public void append(LogEvent evt) {
		if (evt != null) {
			// Null events are ignored; the level's mask test against the filter decides whether
			// write is reached.
			if (evt.level.mask(this.levelFilter)) {
				try {
					write(evt);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * 关闭在Appender中所占用的资源
	 * 
	 * @throws Exception
	 */
	public abstract void close() throws Exception;

	/**
	 * 将事件实际写入到指定媒介中
	 * 
	 * @param evt
	 *            事件
	 * @throws Exception
	 *             如果写入到指定媒介操作失败时，抛出异常
	 */
	protected abstract void write(LogEvent evt) throws Exception;
}
