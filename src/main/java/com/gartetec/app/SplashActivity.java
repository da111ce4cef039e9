/*
 * Shows the start layout, logs in again in the background with stored credentials, prunes cached
 * files, optionally checks for an update, and then opens MainNew. The splash closes on whichever
 * comes first. Either the login task finishes, sets flag and posts message 0, or the WaitMe timer
 * fires after 3000 ms, sets timeoutFlag and posts 0 unless flag is already set.
 * InvokeMainThreadHandler routes every close request to finishGuide on the main thread, and
 * finishGuide keeps re-posting itself while an update is in progress. onDestroy posts message 2,
 * and after clearMyself runs, later finishGuide calls do nothing.
 */
package com.gartetec.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetec.app.bean.MemberBaseModel;
import com.gartetec.app.common.DataUtils;
import com.gartetec.app.common.DirUtils;
import com.gartetec.app.common.LoginUtils;
import com.gartetec.app.common.MyJsonParser;
import com.gartetec.app.common.UpdateManager;
import com.gartetec.app.ui.MainNew;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
	ExampleApplication app;
	ImageView ivBg;
	TextView version;

	/**
	 * Copy of the "isLogin" preference; when it is false no login task runs, so only the timer
	 * closes the splash.
	 */
	boolean islogin;
	/**
	 * 关闭欢迎页的定时器
	 */
	Timer timer;

	/**
	 * 主线程切换
	 */
	InvokeMainThreadHandler mHandler;

	boolean hasCheckOldPackage = false;
	SharedPreferences settingInfo;

	/**
	 * Set by the login task when it closed the splash before the timeout, so WaitMe does not post
	 * a second message 0.
	 */
	boolean flag;
	/**
	 * Set by WaitMe once 3000 ms have passed; a login finishing after that no longer posts message
	 * 0.
	 */
	boolean timeoutFlag;

	UpdateManager updateManager;

	/**
	 * Set by clearMyself; once true, finishGuide and the login callback stop trying to close the
	 * splash.
	 */
	private volatile boolean hasClearMyself = false;

	/**
	 * 欢迎页面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		Log.v("SplashActivity", "onCreate()");

		app = (ExampleApplication) getApplication();
		// Must run first: it creates mHandler and loads settingInfo, and the "autoCheck" read
		// below and WaitMe both depend on them.
		autoLoginOnce();

		checkCleanCache();
		// The update check runs unless "autoCheck" is stored as false; a missing key counts as
		// true.
		if (settingInfo.getBoolean("autoCheck", true)) {
			checkUpdate();
		}
		timer = new Timer();
		// Fallback close after 3 s; WaitMe runs on the Timer's own thread and hands off to
		// mHandler.
		timer.schedule(new WaitMe(), 3000);
	}

	/**
	 * 检查并清除缓存
	 */
	private void checkCleanCache() {
		// 清理照片、最新升级包的缓存文件
		if (!DirUtils.cleanOldSdStorageRootDir()) {
			// Expiry-based pruning runs only when no old root folder was found and removed.
			DirUtils.cleanOldCacheData();
		}
	}

	/**
	 * 检查升级
	 */
	private void checkUpdate() {
		updateManager = new UpdateManager(this, DirUtils.getUpdateDirPath());
		updateManager.checkUpdate(getString(R.string.updateurl), settingInfo);
	}

	void autoLoginOnce() {
		mHandler = new InvokeMainThreadHandler();
		flag = false;
		timeoutFlag = false;
		settingInfo = getSharedPreferences("setting_info", MODE_PRIVATE);
		islogin = settingInfo.getBoolean("isLogin", false);
		if (islogin) {
			final String userid = settingInfo.getString("userid", "");
			final String passwd = settingInfo.getString("passwd", "");
			final String devid = LoginUtils.getDeviceId(this);
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					return DataUtils.Login(userid, passwd, devid);
				}

				@Override
				protected void onPostExecute(String result) {
					try {
						// errcode "0" marks success; HttpUtils' error texts carry "1". A failed or
						// unparsable login leaves the member unset, but the splash is still closed
						// below.
						if ("0".equals(new JSONObject(result).getString("errcode"))) {
							app.setMember(MyJsonParser.jsonStringToObject(result, MemberBaseModel.class));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 超时前登录完成时立即关闭闪屏，超时后由 WaitMe 关闭
					if (!timeoutFlag && !hasClearMyself) {
						flag = true;
						mHandler.sendEmptyMessage(0);
					}
				}
			}.execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (null != mHandler) {
			Message localMessage = mHandler.obtainMessage();
			localMessage.what = 2;
			// Cleanup goes through the handler, so it runs after messages already queued, such as
			// a pending close request.
			mHandler.sendMessage(localMessage);
		}
	}

	private void clearMyself() {
		this.hasClearMyself = true;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		ivBg = null;
		version = null;
		mHandler = null;
		updateManager = null;
		System.gc();
		System.gc();
		Log.v("SplashActivity", "clearMyself()");
	}

	/**
	 * 结束引导；正在升级时稍后再试。
	 */
	void finishGuide() {
		if (hasClearMyself) {
			return;
		}
		// Without an UpdateManager (autoCheck off), the splash never waits.
		boolean isWaitUpdate = updateManager != null && updateManager.isUpdating();
		if (!isWaitUpdate) {
			startActivity(new Intent(this, MainNew.class));
			finish();
		} else {
			// Message 1 is queued with no delay, so finishGuide is retried on the next pass of the
			// main message queue until isUpdating() returns false.
			Message localMessage = mHandler.obtainMessage();
			localMessage.what = 1;
			mHandler.sendMessage(localMessage);
		}
	}

	/**
	 * 线程处理
	 */
	class InvokeMainThreadHandler extends Handler {
		public InvokeMainThreadHandler() {
		}

		@Override
		public void handleMessage(Message paramMessage) {
			super.handleMessage(paramMessage);
			switch (paramMessage.what) {
			// Close request from the login task or from WaitMe.
			case 0: {
				if (!hasCheckOldPackage) {
					hasCheckOldPackage = true;
				}
				SplashActivity.this.finishGuide();
				break;
			}
			// Retry posted by finishGuide while an update is running.
			case 1: {
				SplashActivity.this.finishGuide();
				break;
			}
			// Posted by onDestroy.
			case 2: {
				clearMyself();
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * 超时后通知主线程关闭闪屏
	 */
	class WaitMe extends TimerTask {
		@Override
		public void run() {
			timeoutFlag = true;
			// If the login task already closed the splash, no second close is posted.
			if (!flag) {
				Message localMessage = mHandler.obtainMessage();
				localMessage.what = 0;
				mHandler.sendMessage(localMessage);
			}
		}
	}

}
