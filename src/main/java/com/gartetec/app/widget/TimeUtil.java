/*
 * Formats epoch milliseconds as yyyy-MM-dd in the default time zone, with a new formatter for each
 * call.
 */
package com.gartetec.app.widget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	/**
	 * yyyy-MM-dd
	 */
	public static String getYYmmddTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}
}
