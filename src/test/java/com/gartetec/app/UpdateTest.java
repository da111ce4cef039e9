/*
 * Robolectric tests of the update check and storage cleanup run when the app is launched. Each
 * test sets the server's Android version, may start a thread that taps a dialog button, opens the
 * launch activity and waits for it to finish. It then checks the dialog, the downloaded file,
 * started intents, preferences and external storage. tapWhenShown must be called before start,
 * because the dialog holds the start inside a nested loop of the main looper.
 */
package com.gartetec.app;

import static com.gartetec.app.Shared.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.gartetec.app.ui.MainNew;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The update check at start (common/UpdateManager) against the server's version record.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Where a download is expected to land.
	 */
	private final File apk = new File(Environment.getExternalStorageDirectory(), "newsapp/updata/newsapp.apk");

	@Before
	public void mounted() {
		Shared.server();
		// Storage must be mounted, or the check is skipped, as
		// noCheckWithoutStorageOrWithinTheHour shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// UpdateManager leaves its nested loops by the exception of Looper.quit(), which it catches;
		// Robolectric would take that for a crash of the main thread.
		ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
	}

	/**
	 * Version "1" gives no dialog, as sameVersionShowsNoDialog shows, so later tests are not asked
	 * to update. The looper and the exception setting are restored for them.
	 */
	@After
	public void sameVersion() {
		version("1");
		Shared.reviveMainLooper();
		ShadowPausedLooper.setIgnoreUncaughtExceptions(false);
	}

	/**
	 * Changes the server's data in place, so the next version request sees the new code.
	 */
	private static void version(String code) {
		Shared.server().data().getAsJsonObject("version").addProperty("Android", code);
	}

	private static Activity start() {
		Context context = RuntimeEnvironment.getApplication();
		// Opens whatever activity the package declares as its launcher.
		return Shared.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** The dialog runs in a nested loop of the main looper: a second thread taps the button. */
	private static void tapWhenShown(final int button) {
		// Polls every 20 ms until a dialog is showing. The click is posted to the main looper,
		// which the nested loop keeps running. An interrupt ends the thread without tapping.
		new Thread(() -> {
			while (ShadowAlertDialog.getLatestAlertDialog() == null
					|| !ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
			final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			new Handler(Looper.getMainLooper()).post(() -> dialog.getButton(button).performClick());
		}).start();
	}

	@Test
	public void newerVersionDownloadsAndOpensInstaller() {
		version("2");
		tapWhenShown(AlertDialog.BUTTON_POSITIVE);
		Activity splash = start();
		await(splash::isFinishing);
		assertTrue(apk.length() > 0);
		// the latest first: the home screen after the installer
		assertEquals(MainNew.class.getName(), Shared.next(splash).getComponent().getClassName());
		// The intent views the downloaded file with the package-archive MIME type; comparing
		// absolute paths makes the two path forms match.
		Intent install = Shared.next(splash);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), new File(install.getData().getPath()).getAbsolutePath());
	}

	/**
	 * Declining must download nothing, still go home, and store -1 as the last successful check,
	 * so the next launch asks again. The 0 default tells that apart from a missing value.
	 */
	@Test
	public void notNowDownloadsNothingAndAsksAgainNextTime() {
		version("2");
		tapWhenShown(AlertDialog.BUTTON_NEGATIVE);
		Activity splash = start();
		await(splash::isFinishing);
		assertFalse(apk.exists());
		assertEquals(MainNew.class.getName(), Shared.next(splash).getComponent().getClassName());
		assertEquals(-1L, splash.getSharedPreferences("setting_info", 0).getLong("update_last_conn_success_check", 0));
	}

	@Test
	public void twoDigitVersionIsNewer() {
		// "10" must count as newer than "1", so the dialog appears; the negative tap lets the
		// start go on.
		version("10");
		tapWhenShown(AlertDialog.BUTTON_NEGATIVE);
		await(start()::isFinishing);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sameVersionShowsNoDialog() {
		Activity splash = start();
		await(splash::isFinishing);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(MainNew.class.getName(), Shared.next(splash).getComponent().getClassName());
		// The -1 default makes the check fail unless a real time was stored.
		assertTrue(splash.getSharedPreferences("setting_info", 0).getLong("update_last_conn_success_check", -1) > 0);
	}

	@Test
	public void noCheckWithoutStorageOrWithinTheHour() {
		version("2");
		// Version 2 is newer, yet with storage removed no dialog may appear.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity splash = start();
		await(splash::isFinishing);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// mounted, but the last successful check was half an hour ago and the last run ten minutes ago
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 600000 ms is 10 minutes and 1800000 ms is 30 minutes, both under an hour.
		long now = System.currentTimeMillis();
		RuntimeEnvironment.getApplication().getSharedPreferences("setting_info", 0).edit()
				.putLong("update_last_running_check", now - 600000)
				.putLong("update_last_conn_success_check", now - 1800000).commit();
		splash = start();
		await(splash::isFinishing);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(MainNew.class.getName(), Shared.next(splash).getComponent().getClassName());
	}

	/**
	 * Creates the file and its folders if absent, then back-dates its modification time by age
	 * milliseconds.
	 */
	private static File file(String path, long age) throws IOException {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		f.createNewFile();
		f.setLastModified(System.currentTimeMillis() - age);
		return f;
	}

	/**
	 * The old data folder goes as a whole, even with a fresh file in it, while the 20-day-old file
	 * under newsapp is expected to stay.
	 */
	@Test
	public void startRemovesTheOldDataFolderAndNothingElse() throws IOException {
		File old = file("XYEDT/cache/a.jpg", 0);
		File photo = file("newsapp/camera/old.jpg", 20 * DAY);
		await(start()::isFinishing);
		assertFalse(old.getParentFile().getParentFile().exists());
		assertTrue(photo.exists());
	}

	/**
	 * Files 16, 20 and 30 days old go, and 1 and 14 days stay, so the limit lies between 14 and 16
	 * days. Temp is removed with its fresh file, and keep/ is left alone whatever its files' age.
	 */
	@Test
	public void startDeletesFilesOlderThanFifteenDays() throws IOException {
		File[] old = { file("newsapp/camera/a.jpg", 20 * DAY), file("newsapp/upload/b.jpg", 16 * DAY),
				file("newsapp/updata/c.apk", 30 * DAY), file("newsapp/loose.txt", 20 * DAY),
				file("newsapp/Temp/new.txt", 0) };
		File[] kept = { file("newsapp/camera/d.jpg", DAY), file("newsapp/updata/e.apk", 14 * DAY),
				file("newsapp/recent.txt", 0), file("newsapp/keep/old.txt", 20 * DAY) };
		await(start()::isFinishing);
		for (File f : old) {
			// The path names the failing file in the assertion message.
			assertFalse(f.getPath(), f.exists());
		}
		assertFalse(old[4].getParentFile().exists());
		for (File f : kept) {
			assertTrue(f.getPath(), f.exists());
		}
	}

	/**
	 * 86,400,000 ms. As a long it keeps products such as 30 * DAY = 2,592,000,000 from overflowing
	 * int.
	 */
	private static final long DAY = 24L * 3600 * 1000;
}
