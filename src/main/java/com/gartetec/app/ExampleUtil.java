/*
 * Accepts a push alias or tag only when it is non-null, non-empty and every character is in the
 * class. For example, news passes, but steel-trade fails on its hyphen.
 */
package com.gartetec.app;

import java.util.regex.Pattern;

public class ExampleUtil {
	/** 推送的别名和标签：汉字、字母、数字、下划线和 @!#$&*+=.| */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA5\\w@!#$&*+=.|]+$");

	public static boolean isValidTagAndAlias(String s) {
		return s != null && TAG_ALIAS.matcher(s).matches();
	}
}
