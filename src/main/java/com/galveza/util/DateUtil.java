package com.galveza.util;

import com.galveza.android.util.DateTimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The date texts the screens show, in fixed patterns (formatting is done by DateTimeUtil).
 */
public class DateUtil {

	private static final String DATE = "yyyy-MM-dd";

	/**
	 * Date and time, e.g. "2014-03-05 09:30".
	 */
	public static String dateFormart(Date date) {
		return DateTimeUtil.toText(date, "yyyy-MM-dd HH:mm");
	}

	/**
	 * Date and time with slashes, e.g. "2014/03/05 09:30".
	 */
	public static String dateFormartSprit(Date date) {
		return DateTimeUtil.toText(date, "yyyy/MM/dd HH:mm");
	}

	/**
	 * Date only, e.g. "2014-03-05".
	 */
	public static String dateSimpleFormart(Date date) {
		return DateTimeUtil.toText(date, DATE);
	}

	/**
	 * Reads a date such as "2014-3-5" or "2014-03-05"; null when the text is not a date.
	 */
	public static Date parseStringToDate(String text) {
		try {
			return new SimpleDateFormat(DATE).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
