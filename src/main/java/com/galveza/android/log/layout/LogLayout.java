/*
 * Turns a log event into the text an appender writes.
 */
package com.galveza.android.log.layout;

import com.galveza.android.log.LogEvent;

public interface LogLayout {
	public String format(LogEvent evt);
}
