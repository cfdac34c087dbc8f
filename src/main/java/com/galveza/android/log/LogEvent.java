/*
 * One log record as passed to appenders; formative tells an appender whether to run its layout or
 * write the raw message.
 */
package com.galveza.android.log;

import java.util.Date;

public final class LogEvent {
	public String tag;
	public LogLevel level;

	/**
	 * Set when the event is constructed, not when it is written.
	 */
	public Date timestamp = new Date();
	public String message;
	public Throwable throwable;

	public boolean formative;

	public LogEvent(LogLevel level, String tag, String message, boolean formative) {
		super();
		this.tag = tag;
		this.level = level;
		this.message = message;
		this.formative = formative;
	}

	public LogEvent(LogLevel level, String tag, String message, boolean formative, Throwable throwable) {
		super();
		this.tag = tag;
		this.level = level;
		this.message = message;
		this.formative = formative;
		this.throwable = throwable;
	}
}
