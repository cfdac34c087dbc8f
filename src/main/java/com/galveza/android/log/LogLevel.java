package com.galveza.android.log;

/**
 * Log levels from the least to the most severe. ALL is only a filter: it lets every level through.
 */
public enum LogLevel {
	/**
	 * VERBOSE to FATAL use android.util.Log's priorities 2 to 7, and ALL at 0 is below them all.
	 * mask compares only these numbers.
	 */
	ALL(0), VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6), FATAL(7);

	private final int priority;

	private LogLevel(int priority) {
		this.priority = priority;
	}

	/**
	 * True when an event of this level passes the given filter, that is when this level is at
	 * least as severe as the filter (a WARN filter lets WARN, ERROR and FATAL through).
	 */
	public boolean mask(LogLevel filter) {
		return this.priority >= filter.priority;
	}
}
