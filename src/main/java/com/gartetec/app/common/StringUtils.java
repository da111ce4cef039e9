/*
 * Small string helpers: null-or-empty test, an 11-digit number beginning with 1, and int parsing
 * that falls back to 0.
 */
package com.gartetec.app.common;

public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 11 位手机号
	 */
	public static boolean isMobileNum(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	/**
	 * 转为整数，不是数字时为 0
	 */
	public static int toInt(Object obj) {
		if (obj == null) {
			return 0;
		}
		try {
			// Trimming first means " 42 " gives 42; "4.2", "abc" or a value beyond int range gives
			// 0.
			return Integer.parseInt(obj.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
