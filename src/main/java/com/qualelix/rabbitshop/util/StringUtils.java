/*
 * Static helpers for blank checks, date reformatting and lenient int parsing.
 */
package com.qualelix.rabbitshop.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Small text helpers shared by the screens.
 */
public class StringUtils {
	/**
	 * Both formats use the default locale and are shared by every caller of formatDate.
	 */
	private static final SimpleDateFormat SERVER_DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat SHORT_DATE = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * True for null and for text of white space only.
	 */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * Unlike isBlank, text of spaces only counts as not empty here.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * "2014-05-01 12:30:00" becomes "05-01 12:30"; text in another form is returned as it is.
	 */
	public static String formatDate(String date) {
		if (isEmpty(date)) {
			return "";
		}
		try {
			// parse reads from the start of the text and ignores anything after a match, so
			// trailing characters after the seconds still format.
			return SHORT_DATE.format(SERVER_DATE.parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * The value's text as an int; 0 for null or anything that is not a whole number.
	 */
	public static int toInt(Object value) {
		if (value == null) {
			return 0;
		}
		try {
			// trim lets " 42 " give 42, while "4.5" or a value beyond the int range falls to the
			// catch and gives 0.
			return Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
