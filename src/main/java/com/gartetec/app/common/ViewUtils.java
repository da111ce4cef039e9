/*
 * Static view helpers: dialog dismissal that tolerates a closed dialog or a destroyed window,
 * detaching a view from its parent so it can be added elsewhere, screen size in pixels and
 * dip-to-pixel conversion.
 */
package com.gartetec.app.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
	/**
	 * 关闭对话框，已关闭或页面已销毁时不出错
	 */
	public static void safeDismiss(Dialog dialog) {
		// Skips a null or hidden dialog; an exception from dismiss is printed instead of thrown.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void removeViewParent(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to nearest. For example, 3 dip at density 1.5 is
		// 4.5, plus 0.5 gives 5, where truncation alone would give 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
