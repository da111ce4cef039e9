/*
 * Robolectric tests of start-up from the package's launcher intent. The splash screen must finish
 * and hand over to MainNew. Saved login details in setting_info decide whether a member is logged
 * in on the way, and autoCheck off means no update check. The first test also opens home and
 * prints its visible texts.
 */
package com.gartetec.app;

import static com.gartetec.app.Shared.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.gartetec.app.ui.MainNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start as a user has it: the launcher intent of the manifest, the welcome screen, then
 * the home screen with the server's content. Prints the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Test
	public void launcherOpensHomeScreen() {
		Shared.server();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = Shared.open(launch);
		assertTrue(splash instanceof SplashActivity);
		await(splash::isFinishing);
		Intent home = Shared.next(splash);
		assertEquals(MainNew.class.getName(), home.getComponent().getClassName());
		Activity main = Shared.open(home);
		// Home content comes after the screen opens, so the test waits for any text under
		// lay_originals before reading the whole window.
		await(() -> Shared.texts(main.findViewById(R.id.lay_originals)).length() > 0);
		String screen = Shared.texts(main.getWindow().getDecorView());
		System.out.println("Screen reached: " + main.getClass().getSimpleName() + "\n" + screen);
		assertTrue(screen.contains("原创信息"));
	}

	private static Activity startWith(String userid, String passwd, boolean autoCheck) {
		Context context = RuntimeEnvironment.getApplication();
		// isLogin is true only when a userid is given. putString with null removes the key, so a
		// null userid or passwd leaves nothing saved.
		context.getSharedPreferences("setting_info", 0).edit().putBoolean("isLogin", userid != null)
				.putString("userid", userid).putString("passwd", passwd).putBoolean("autoCheck", autoCheck).commit();
		return Shared.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	@Test
	public void savedLoginLogsInOnceAndHandsOverOnce() throws InterruptedException {
		Shared.server();
		long start = System.currentTimeMillis();
		Activity splash = startWith("13800000001", "123456", true);
		await(splash::isFinishing);
		// With a saved login, hand-over must take under 2.5 s. After 3.5 s more, Shared.next must
		// return null, so no second start followed.
		assertTrue(System.currentTimeMillis() - start < 2500);
		assertEquals("张三", ((ExampleApplication) splash.getApplication()).getMember().getUsernick());
		assertEquals(MainNew.class.getName(), Shared.next(splash).getComponent().getClassName());
		Thread.sleep(3500);
		await(() -> true);
		assertNull(Shared.next(splash));
	}

	@Test
	public void badSavedLoginStillOpensHome() {
		Shared.server();
		Activity splash = startWith("13800000001", "wrong", true);
		await(splash::isFinishing);
		// A wrong saved password leaves no member, yet home still opens.
		assertNull(((ExampleApplication) splash.getApplication()).getMember());
		assertEquals(MainNew.class.getName(), Shared.next(splash).getComponent().getClassName());
	}

	@Test
	public void updateCheckOffAsksNoServer() {
		// Even with the server's Android version changed to 2 and storage mounted, autoCheck off
		// must bring no dialog and no stored check time; -1 is only the default of the read. The
		// finally block puts 1 back.
		Shared.server().data().getAsJsonObject("version").addProperty("Android", "2");
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Activity splash = startWith(null, null, false);
			await(splash::isFinishing);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(-1L, splash.getSharedPreferences("setting_info", 0).getLong("update_last_running_check", -1));
		} finally {
			Shared.server().data().getAsJsonObject("version").addProperty("Android", "1");
		}
	}
}
