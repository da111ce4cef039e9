/*
 * Returns a per-install device id kept under deviceid in the device_info preferences, and creates
 * it on the first call.
 */
package com.gartetec.app.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class LoginUtils {
	/**
	 * 本设备的标识：第一次使用时生成，之后不变
	 */
	public static synchronized String getDeviceId(Context context) {
		SharedPreferences device = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
		String id = device.getString("deviceid", null);
		if (id == null) {
			// A random UUID without hyphens gives 32 hex characters. The static synchronized lock
			// and the blocking commit keep two first calls from storing different ids.
			id = UUID.randomUUID().toString().replace("-", "");
			device.edit().putString("deviceid", id).commit();
		}
		return id;
	}
}
