/*
 * Stand-in for the JPush push SDK, which no registry serves. There is no push service here: it
 * keeps whether push is stopped and the alias and tags the app hands over, and answers the callback
 * with success (0).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	private static boolean stopped;
	private static String alias;
	private static Set<String> tags = new LinkedHashSet<String>();

	public static void setDebugMode(boolean debug) {
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
			TagAliasCallback callback) {
		alias = newAlias;
		tags = new LinkedHashSet<String>(newTags);
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	public static String getAlias() {
		return alias;
	}

	public static Set<String> getTags() {
		return tags;
	}
}
