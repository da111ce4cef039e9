/*
 * Runs a login and registration screen. It reads saved credentials and push settings from the
 * "setting_info" preferences, then either fills in the form, logs in automatically, or shows the
 * registration title. The confirm button starts a LoginTask, but first offers to save through
 * dialog() when no credentials are stored. The save button runs SaveSetting, which stores the
 * form, turns JPush on or off and starts a RegTask. Both tasks share the progressDialog field:
 * each creates it only when it is null and each clears it when finished. A successful login opens
 * MainNew, and a successful registration registers the returned tags and user id with JPush, with
 * gotResult logging the outcome.
 */
package com.gartetec.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gartetec.app.BaseActivity;
import com.gartetec.app.ExampleUtil;
import com.gartetec.app.R;
import com.gartetec.app.common.DataUtils;
import com.gartetec.app.common.ExitManager;
import com.gartetec.app.common.LoginUtils;
import com.gartetec.app.common.StringUtils;
import com.gartetec.app.common.ViewUtils;
import com.gartetec.app.widget.MyToast;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens to its own button clicks, checkbox changes and JPush alias callbacks, so
 * every listener set in initView points back to this instance.
 */
public class Login extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, TagAliasCallback {
	// 用户名，密码
	private EditText username, passwd;
	private Dialog progressDialog;
	/**
	 * These hold the credentials read at start; oldusrString is later replaced by the registered
	 * user id and is sent as the previous account in RegTask.
	 */
	String oldusrString, oldpwdString;
	// checkBox1: 接收推送, checkBox2: 自动检查
	private CheckBox checkBox1, checkBox2;
	private final String TAG = "PushSetActivity";
	/**
	 * isautoRe follows checkBox1 and isautoCheck follows checkBox2; they are written to
	 * preferences only in initView and SaveSetting, so toggling a box alone persists nothing.
	 */
	private boolean isautoRe = true, isautoCheck = true,isLogin = false;
	private TextView titleName;
	SharedPreferences settingInfo;
	MyToast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and setFeatureInt must
		// come after it, or the title layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setContentView(R.layout.login);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		ExitManager.getInstance().addActivity(this);

		initView();
	}

	private void initView() {
		titleName = (TextView) findViewById(R.id.titleName);
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		username = (EditText) findViewById(R.id.username);
		passwd = (EditText) findViewById(R.id.passwd);

		settingInfo = getSharedPreferences("setting_info", MODE_PRIVATE);
		oldusrString = settingInfo.getString("userid", "");
		oldpwdString = settingInfo.getString("passwd", "");
		// Only SaveSetting sets isLogin to true, so it records whether settings were saved before
		// and chooses between filling the form and logging in automatically.
		boolean islogin = settingInfo.getBoolean("isLogin", false);
		
		// 测试用户
		oldusrString = "dev1";
		oldpwdString = "YOUR_PASSWORD";
		// After these writes both strings are non-empty, so the branch taken below depends only on
		// the stored isLogin flag.
		settingInfo.edit().putString("userid",oldusrString).commit();
		settingInfo.edit().putString("passwd",oldpwdString).commit();
		
		if (!oldusrString.equals("") && !oldpwdString.equals("") && !islogin) {
			titleName.setText("登录");
			username.setText(oldusrString);
			passwd.setText(oldpwdString);
		}else if(!oldusrString.equals("") && !oldpwdString.equals("") && islogin){
			String devid = LoginUtils.getDeviceId(Login.this);
			// Automatic login leaves the title unset; the task's loading dialog covers the screen
			// until the server answers.
			new LoginTask(oldusrString, oldpwdString, devid).execute((Void)null);
		}
		else {
			titleName.setText("注册");
			isLogin = false;
		}

		Button surebtn = (Button) findViewById(R.id.sure);
		surebtn.setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);

		// 获得参数是否需要保存的状态 默认全选
		isautoRe = settingInfo.getBoolean("autoRe", true);
		isautoCheck = settingInfo.getBoolean("autoCheck", true);

		// 把所有的参数写进文件
		settingInfo.edit().putBoolean("autoRe", isautoRe).commit();
		settingInfo.edit().putBoolean("autoCheck", isautoCheck).commit();

		// The boxes are set before their listeners are attached, so restoring the state does not
		// call onCheckedChanged.
		checkBox1.setChecked(isautoRe);
		checkBox2.setChecked(isautoCheck);

		checkBox1.setOnCheckedChangeListener(this);
		checkBox2.setOnCheckedChangeListener(this);

		username.setOnClickListener(this);
		passwd.setOnClickListener(this);
	}

	/**
	 * Builds a dialog from the loading_dialog layout with an animated image and msg as its text;
	 * the caller must show it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		// 首先得到整个View
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog,
				null);
		// 获取整个布局
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		// 页面中的img对象
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation loadingAnimation = AnimationUtils.loadAnimation(
				context, R.anim.app_refresh_progress);
		// 使用ImageView显示动画
		loadingImage.startAnimation(loadingAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		// Because it cannot be cancelled, the back key cannot hide it; only the tasks'
		// onPostExecute or onDestroy dismiss it.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}

	/**
	 * Asks whether to save before logging in. Confirming saves the settings, which may start a
	 * RegTask, and then starts a LoginTask, so both can run at once; cancelling does neither.
	 */
	protected void dialog(final String user, final String pwd,
			final String devid, final String osversion) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("信息未保存，是否保存？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SaveSetting(user, pwd, devid, osversion);
						new LoginTask(user.trim(), pwd.trim(), devid)
								.execute((Void) null);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		dismissToast(); // 销毁Toast
		String user = username.getText().toString();
		String pwd = passwd.getText().toString();
		String devid = LoginUtils.getDeviceId(v.getContext());
		String osversion = "Android";

		switch (v.getId()) {
		case R.id.save:
			SaveSetting(user, pwd, devid, osversion);

			break;
		case R.id.sure:
			// Only the trimmed values are checked, e.g. a password of three spaces counts as empty
			// and shows the warning toast.
			if (!StringUtils.isEmpty(user.trim())
					&& !StringUtils.isEmpty(pwd.trim())) {
				settingInfo = getSharedPreferences("setting_info",
						MODE_PRIVATE);
				String settingUser = settingInfo.getString("userid", "");
				String settingPwd = settingInfo.getString("passwd", "");
				// With no saved credentials the user is asked to save first; otherwise login goes
				// straight to the server with trimmed values.
				if (settingUser.trim().equals("")
						|| settingPwd.trim().equals("")) {
					dialog(user, pwd, devid, osversion);
				} else {
					new LoginTask(user.trim(), pwd.trim(), devid)
							.execute((Void) null);
				}
			} else {
				toast = new MyToast(Login.this, "请输入完整的数据！", Toast.LENGTH_LONG);
				toast.show();
			}
			break;
		}
	}

	/**
	 * Stores both checkbox flags, the untrimmed user and password, and isLogin = true, so the next
	 * start takes the automatic login path. Push is stopped or resumed to match checkBox1 before
	 * any network call.
	 */
	private void SaveSetting(String user, String pwd, String devid,
			String osversion) {
		settingInfo = getSharedPreferences("setting_info", MODE_PRIVATE);
		// 保存设置
		settingInfo.edit().putBoolean("autoRe", isautoRe).commit();
		settingInfo.edit().putBoolean("autoCheck", isautoCheck).commit();
		settingInfo.edit().putString("userid", user).commit();
		settingInfo.edit().putString("passwd", pwd).commit();
		settingInfo.edit().putBoolean("isLogin", true).commit();
		// 调用JPush 接口
		JPushInterface.setDebugMode(true);
		if (!isautoRe) {
			JPushInterface.stopPush(getApplicationContext());
		} else {
			JPushInterface.resumePush(getApplicationContext());
		}

		// With an empty field only a local success toast is shown; otherwise RegTask sends the
		// previous account together with the new one, and ispush is 1 or 0 from checkBox1.
		if (StringUtils.isEmpty(user) || StringUtils.isEmpty(pwd)) {
			toast = new MyToast(Login.this, "保存成功！", Toast.LENGTH_LONG);
			toast.show();
		} else {
			new RegTask(oldusrString, oldpwdString, user, pwd, devid, osversion,
					(isautoRe ? 1 : 0)).execute((Void) null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity hides a pending toast.
		if (toast != null)
			toast.cancel();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		if (toast != null)
			toast.cancel();
		// Dismissing here keeps a dialog from a running task from outliving the window.
		if (progressDialog != null)
			progressDialog.dismiss();

		super.onDestroy();
	}

	protected void dismissToast() {
		if (null != toast) {
			toast.cancel();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		dismissToast(); // 销毁Toast
		// Only the flags change here; they reach preferences when SaveSetting runs.
		if (buttonView.getId() == R.id.checkBox1) {
			isautoRe = isChecked;
		} else if (buttonView.getId() == R.id.checkBox2) {
			isautoCheck = isChecked;
		}
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs;
		switch (code) {
		case 0:
			logs = "Set tag and alias success, alias = " + alias + "; tags = "
					+ tags;
			Log.i(TAG, logs);
			break;

		default:
			logs = "Failed with errorCode = " + code + " alias = " + alias
					+ "; tags = " + tags;
			Log.e(TAG, logs);
		}
	}

	/**
	 * Sends userid, passwd and the device id through DataUtils.Login and keeps errcode and
	 * errmessage from the JSON reply.
	 */
	private class LoginTask extends AsyncTask<Void, Void, Boolean> {
		String errCode = null, jsonStr, errmessage = "";
		String userid, passwd, diviceid;

		public LoginTask(String userid, String passwd, String diviceid) {
			this.userid = userid;
			this.passwd = passwd;
			this.diviceid = diviceid;
		}

		@Override
		protected void onPreExecute() {
			// Only one dialog exists at a time: a second task started while one runs reuses it,
			// and whichever task finishes first dismisses it.
			if (progressDialog == null) {
				progressDialog = createLoadingDialog(Login.this, "正在验证");
				progressDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			jsonStr = DataUtils.Login(userid, passwd, diviceid);
			JSONObject jsonObj = null;
			try {
				// A reply that is not JSON ends the task with the generic failure text and errCode
				// still null, so onPostExecute shows that text.
				jsonObj = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
				errmessage = "访问失败！";
				return false;
			}
			// If errcode is missing, errCode stays null and errmessage keeps its default "", so
			// the failure toast is empty.
			try {
				errCode = jsonObj.getString("errcode");
				errmessage = jsonObj.getString("errmessage");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The returned flag is not used; onPostExecute decides by errCode alone.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			ViewUtils.safeDismiss(progressDialog);
			progressDialog = null;

			// errcode "0" means login succeeded and MainNew opens; Login stays on the back stack
			// because it is not finished.
			if ("0".equals(errCode)) {
				Intent intent = new Intent();
				intent.setClass(Login.this, MainNew.class);
				startActivity(intent);
			} else {
				toast = new MyToast(Login.this, errmessage, Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}

	/**
	 * Sends the previous and new credentials, the device id, the OS label and the push flag
	 * through DataUtils.Reg; the reply also carries a comma-separated tags string.
	 */
	private class RegTask extends AsyncTask<Void, Void, Boolean> {
		String errCode = null, jsonStr, errmessage = "", tags;
		String userid, passwd, diviceid, osversion;
		int ispush;
		String olduserid, oldpasswd;

		public RegTask(String olduserid, String oldpasswd, String userid,
				String passwd, String diviceid, String osversion, int ispush) {
			this.userid = userid;
			this.passwd = passwd;
			this.diviceid = diviceid;
			this.ispush = ispush;
			this.osversion = osversion;
			this.olduserid = olduserid;
			this.oldpasswd = oldpasswd;
		}

		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = createLoadingDialog(Login.this, "正在验证");
				progressDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			jsonStr = DataUtils.Reg(olduserid, oldpasswd, userid, passwd,
					diviceid, osversion, ispush);
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(jsonStr);
			} catch (JSONException e) {
				e.printStackTrace();
				errmessage = "访问失败！";
				return false;
			}

			try {
				errCode = jsonObj.getString("errcode");
				errmessage = jsonObj.getString("errmessage");
				// tags is read last, so a reply without it still keeps errcode and errmessage.
				tags = jsonObj.getString("tags");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			ViewUtils.safeDismiss(progressDialog);
			progressDialog = null;
			// Registration treats errcode "1" as success. For tags "a,b,a,b!", each piece goes
			// through ExampleUtil.isValidTagAndAlias; pieces that fail are dropped, and the
			// LinkedHashSet keeps first-seen order without duplicates, giving [a, b] if "b!" fails
			// the check.
			if ("1".equals(errCode)) {
				String[] sArray = tags.split(",");
				Set<String> tagSet = new LinkedHashSet<String>();
				for (String sTagItem : sArray) {
					if (!ExampleUtil.isValidTagAndAlias(sTagItem)) {
						continue;
					}
					tagSet.add(sTagItem);
				}
				// The new user id becomes oldusrString, so a later save sends it as the previous
				// account, and it is also the JPush alias.
				oldusrString = userid;
				JPushInterface.setAliasAndTags(getApplicationContext(),
						oldusrString, tagSet, Login.this);
				toast = new MyToast(Login.this, errmessage, Toast.LENGTH_LONG);
				toast.show();
			}else{
				toast = new MyToast(Login.this, errmessage, Toast.LENGTH_LONG);
				toast.show();
			}

		}
	}

}
