/*
 * Inflates the list failure layout as an empty view. The null root leaves it unattached, so the
 * caller must add it to a parent itself.
 */
package com.gartetec.app.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.gartetec.app.R;

public class EmptyViewUtils {
	/**
	 * 加载失败时列表的空视图，文字在 refresh_list_footer_text
	 */
	public static View createFailView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.list_empty_fail, null);
	}
}
