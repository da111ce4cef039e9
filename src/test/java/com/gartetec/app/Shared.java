package com.gartetec.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;


import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * What the tests share: the news-server stand-in on this machine, waiting on the app's background
 * work, and following the app from one screen to the next.
 */
public class Shared {
	public static NewsServer server() {
		try {
			return NewsServer.start(80);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Has the server answer the path with the handler from now on; null gives the path back. */
	public static void on(String path, HttpHandler handler) {
		HttpServer http = ReflectionHelpers.getField(server(), "http");
		try {
			http.removeContext(path);
		} catch (IllegalArgumentException e) {
			// the path had no handler of its own
		}
		if (handler != null) {
			http.createContext(path, handler);
		}
	}

	/** Answers every request with the body. */
	public static HttpHandler answer(String body) {
		return ex -> {
			byte[] page = body.getBytes("UTF-8");
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		};
	}

	/** The raw queries of the requests that the server gets on the path from now on. */
	public static List<String> queries(String path) {
		NewsServer server = server();
		List<String> queries = new CopyOnWriteArrayList<String>();
		on(path, ex -> {
			queries.add(String.valueOf(ex.getRequestURI().getRawQuery()));
			ReflectionHelpers.callInstanceMethod(server, "handle", ClassParameter.from(HttpExchange.class, ex));
		});
		return queries;
	}

	/** Runs the main looper until the condition holds (the app's tasks run on real threads). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			reviveMainLooper();
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * UpdateManager leaves its nested loops by Looper.quit() on the main looper, which the platform
	 * refuses with an exception that the app catches; Robolectric then also shuts its control of the
	 * main looper down for good. This hands that control back, as the platform never lost it.
	 */
	public static void reviveMainLooper() {
		Object control = ReflectionHelpers.getField(shadowOf(Looper.getMainLooper()), "looperControlService");
		if ("SHUTDOWN".equals(String.valueOf((Object) ReflectionHelpers.getField(control, "state")))) {
			try {
				Class<?> state = Class.forName("org.robolectric.shadows.LooperControlService$State");
				ReflectionHelpers.setField(control, "state", ReflectionHelpers.getStaticField(state, "PAUSED"));
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Opens the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Scrolls a pull-to-refresh list to its top or its end, drags it on past the threshold and lets
	 * go.
	 */
	public static void pull(PullToRefreshListView view, boolean down) {
		ListView list = view.getRefreshableView();
		// the first or last entry; the header and footer rows can't be selected
		list.setSelection(down ? 0 : list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		float x = view.getWidth() / 2f;
		float from = down ? 20 : view.getHeight() - 20;
		float to = down ? 220 : view.getHeight() - 220;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** The next screen the activity started. */
	public static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The texts of the visible views, in order. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
