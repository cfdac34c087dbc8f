/*
 * Turns a log event into text: a timestamp with milliseconds, the level, the tag and the message
 * on one line, then the throwable's full stack trace when one is attached.
 */
package com.galveza.android.log.layout;

import com.galveza.android.log.LogEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One text line per event: "time LEVEL/tag: message", followed by the stack trace of the
 * throwable, if any.
 */
public class TextLogLayout implements LogLayout {

	/**
	 * Falls back to "\n" when the system property is not set.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

	/**
	 * SimpleDateFormat keeps mutable state and is not thread-safe, which is why format is
	 * synchronized; Locale.US keeps the digits the same on every device locale.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	@Override
	public synchronized String format(LogEvent evt) {
		StringBuilder sb = new StringBuilder();
		sb.append(dateFormat.format(evt.timestamp)).append(' ').append(evt.level).append('/')
				.append(evt.tag).append(": ").append(evt.message).append(LINE_SEPARATOR);
		if (evt.throwable != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			evt.throwable.printStackTrace(pw);
			pw.flush();
			sb.append(sw.toString());
		}
		return sb.toString();
	}
}
