package com.galveza.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates with SimpleDateFormat patterns.
 */
public class DateTimeUtil {

	/**
	 * The current time in the given pattern.
	 */
	public static String now(String pattern) {
		return toText(new Date(), pattern);
	}

	/**
	 * The date in the given pattern; an empty text for a null date.
	 */
	public static String toText(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// A new formatter on each call, because SimpleDateFormat is not thread-safe. It uses the
		// default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}
}
