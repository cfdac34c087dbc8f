package com.galveza.android.util;

import com.galveza.android.log.LogEvent;
import com.galveza.android.log.LogLevel;
import com.galveza.android.log.appender.FileLogAppender;
import com.galveza.android.log.appender.LogAppender;
import com.galveza.android.log.appender.LogCatAppender;

/**
 * Static logging facade over the log framework: every event goes to logcat and, once the system
 * property "log_file" is set (QYApplication.settingLogger), to that file as well. The system
 * property "log_level" (a LogLevel name) is the lowest level written; until it is set every level
 * is written.
 */
public final class Log {

	private static final LogAppender logCatAppender = new LogCatAppender();

	private static FileLogAppender fileLogAppender;

	private static String fileName;

	private static String levelName;

	private Log() {
	}

	public static void v(String tag, String msg) {
		log(LogLevel.VERBOSE, tag, msg, null);
	}

	public static void d(String tag, String msg) {
		log(LogLevel.DEBUG, tag, msg, null);
	}

	public static void d(String tag, String msg, Throwable tr) {
		log(LogLevel.DEBUG, tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		log(LogLevel.INFO, tag, msg, null);
	}

	public static void w(String tag, String msg) {
		log(LogLevel.WARN, tag, msg, null);
	}

	public static void e(String tag, String msg) {
		log(LogLevel.ERROR, tag, msg, null);
	}

	public static void e(String tag, String msg, Throwable tr) {
		log(LogLevel.ERROR, tag, msg, tr);
	}

	private static void log(LogLevel level, String tag, String msg, Throwable tr) {
		// Configured before each event, so property changes take effect on the next log call.
		FileLogAppender file = configure();
		// Each appender gets its own event, because an appender may rewrite the event's message.
		logCatAppender.append(new LogEvent(level, tag, msg, true, tr));
		if (file != null) {
			file.append(new LogEvent(level, tag, msg, true, tr));
		}
	}

	/**
	 * Follows the system properties, which each process sets after it starts, and returns the
	 * file appender to use (null while no log file is set).
	 */
	private static synchronized FileLogAppender configure() {
		String level = System.getProperty("log_level");
		// Applied only when the value changes. An unknown name falls back to LogLevel.ALL, so
		// everything is written.
		if (level != null && !level.equals(levelName)) {
			levelName = level;
			LogLevel filter;
			try {
				filter = LogLevel.valueOf(level);
			} catch (IllegalArgumentException e) {
				filter = LogLevel.ALL;
			}
			logCatAppender.setLevelFilter(filter);
			if (fileLogAppender != null) {
				fileLogAppender.setLevelFilter(filter);
			}
		}
		String file = System.getProperty("log_file");
		// Only a new, non-null name swaps files. Clearing the property keeps the current file.
		if (file != null && !file.equals(fileName)) {
			fileName = file;
			if (fileLogAppender != null) {
				try {
					fileLogAppender.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			fileLogAppender = new FileLogAppender(file);
			// The new file appender inherits the filter already in force.
			fileLogAppender.setLevelFilter(logCatAppender.getLevelFilter());
		}
		return fileLogAppender;
	}
}
