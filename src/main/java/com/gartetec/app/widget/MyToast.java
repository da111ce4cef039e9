/*
 * Wraps one Toast made at construction, so the same instance can be shown and later cancelled.
 */
package com.gartetec.app.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 可随时取消的提示
 */
public class MyToast {
	private final Toast toast;

	public MyToast(Context context, CharSequence text, int duration) {
		toast = Toast.makeText(context, text, duration);
	}

	public void show() {
		toast.show();
	}

	public void cancel() {
		toast.cancel();
	}
}
