package com.gartetec.app;

import static com.gartetec.app.Shared.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gartetec.app.ui.MainNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		await(() -> Shared.texts(main.findViewById(R.id.lay_originals)).length() > 0);
		String screen = Shared.texts(main.getWindow().getDecorView());
		System.out.println("Screen reached: " + main.getClass().getSimpleName() + "\n" + screen);
		assertTrue(screen.contains("原创信息"));
	}
}
