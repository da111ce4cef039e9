/*
 * Process-wide singleton that keeps every activity passed to addActivity in a list. exit finishes
 * those not already finishing, then empties the list, so a later exit only touches activities
 * registered after it.
 */
package com.gartetec.app.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，退出时全部关闭
 */
public class ExitManager {
	private static final ExitManager instance = new ExitManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ExitManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
