/*
 * Runs a phone-number registration screen on top of the shared login layout, which it switches
 * into register mode. Tapping the code button validates the number, starts GetCodeTask and a
 * 60-second countdown that keeps the button disabled. Tapping the main button validates the
 * number, the password and the code, then runs RegTask with the trimmed inputs and the device id.
 * On errcode "0", RegTask saves the credentials and a login flag to "setting_info", stores the
 * parsed member and push tags on the application, and opens MainNew. Both tasks share the
 * progressDialog field, and the screen shares the toast field so a later click or touch can cancel
 * an open message.
 */
package com.gartetec.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetec.app.BaseActivity;
import com.gartetec.app.ExampleApplication;
import com.gartetec.app.ExampleUtil;
import com.gartetec.app.R;
import com.gartetec.app.bean.MemberBaseModel;
import com.gartetec.app.common.DataUtils;
import com.gartetec.app.common.ExitManager;
import com.gartetec.app.common.LoginUtils;
import com.gartetec.app.common.MyJsonParser;
import com.gartetec.app.common.StringUtils;
import com.gartetec.app.common.ViewUtils;
import com.gartetec.app.widget.MyToast;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Handles every click on the screen itself; the tasks and the timer report back through its
 * fields.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = "PushSetActivity";
	private EditText et_login_username, et_login_password, et_register_code;
	private String oldusrString, oldpwdString;
	SharedPreferences settingInfo;
	private Context context;
	MyToast toast;
	private TextView titleName, btn_register_code;
	/**
	 * False while the password is masked; each tap on the eye icon flips it together with the
	 * input type.
	 */
	private boolean isOpenEye;

	/**
	 * Holds the loading dialog of whichever task is running; onPostExecute clears it so the next
	 * task builds a new one.
	 */
	private Dialog progressDialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before the content view is set, or the title feature
		// cannot be applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setContentView(R.layout.login_new);
		context = this;
		// Installs the title bar layout, which provides the titleLeft and titleName views that
		// initView looks up.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		ExitManager.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		Button titleLeft = (Button) findViewById(R.id.titleLeft);
		titleLeft.setBackgroundResource(R.drawable.back);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.titleName);
		settingInfo = getSharedPreferences("setting_info", MODE_PRIVATE);
		// A missing key reads as an empty string, and the next two lines write that value back, so
		// afterwards both keys exist in the file.
		oldusrString = settingInfo.getString("userid", "");
		oldpwdString = settingInfo.getString("passwd", "");
		settingInfo.edit().putString("userid", oldusrString).commit();
		settingInfo.edit().putString("passwd", oldpwdString).commit();
		titleName.setText("注册");

		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.gotoregister).setOnClickListener(this);
		et_login_username = (EditText) findViewById(R.id.et_login_username);
		et_register_code = (EditText) findViewById(R.id.et_register_code);
		et_login_password = (EditText) findViewById(R.id.et_login_password);

		// The code row is part of the shared layout, and register mode makes it visible.
		findViewById(R.id.lay_register_code).setVisibility(View.VISIBLE);
		btn_register_code = (TextView) findViewById(R.id.btn_register_code);
		btn_register_code.setOnClickListener(this);

		findViewById(R.id.iv_eye).setOnClickListener(this);

		// 设置注册的样式

		((TextView) findViewById(R.id.login)).setText("注册");
	}

	/**
	 * Builds a dialog with a spinning image and the given message and returns it unshown, so the
	 * caller must call show().
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字

		Animation loadingAnimation = AnimationUtils.loadAnimation(
				context, R.anim.app_refresh_progress);
		loadingImage.startAnimation(loadingAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		// The back key cannot dismiss it, so only the task that opened it or onDestroy closes it.
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}

	/**
	 * Any open toast is cancelled first, and both fields are read before the switch, still
	 * untrimmed.
	 */
	public void onClick(View btnview) {
		dismissToast();
		String user = et_login_username.getText().toString(), pwd = et_login_password
				.getText().toString();
		switch (btnview.getId()) {
		case R.id.iv_eye:
			if (isOpenEye) {
				((ImageView) btnview).setImageResource(R.drawable.login_eye_open);// 设置为睁眼
				et_login_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);// 设置暗文显示
				isOpenEye = false;

			} else {

				((ImageView) btnview).setImageResource(R.drawable.login_eye_close);// 设置为闭眼
				et_login_password
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
								| InputType.TYPE_CLASS_TEXT);// 设置明文显示
				isOpenEye = true;
			}
			break;
		case R.id.btn_register_code:// 发送验证码
			// Both checks pass only for a non-empty string that StringUtils.isMobileNum accepts.
			if (TextUtils.isEmpty(user) || !StringUtils.isMobileNum(user)) {
				new MyToast(context, "请输入手机号！", Toast.LENGTH_LONG).show();// 请输入手机号码
				return;
			}

			// The countdown starts right after the request is sent, without waiting for the reply,
			// so the button stays disabled for 60 seconds even if the request fails.
			new GetCodeTask(user)
					.execute((Void) null);
			if (timer != null) {
				btn_register_code.setEnabled(false);
				timer.start();
			}
			break;
		case R.id.login: // 注册
		{
			if (TextUtils.isEmpty(user) || !StringUtils.isMobileNum(user)) {
				new MyToast(context, "请输入手机号！", Toast.LENGTH_LONG).show();// 请输入手机号码
				return;
			}
			if (!StringUtils.isMobileNum(user)) {
				new MyToast(context, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
				break;
			}
			if (TextUtils.isEmpty(pwd)) {
				new MyToast(context, "请输入密码！", Toast.LENGTH_LONG)// 请输入密码
						.show();
				break;
			}
			// Length is counted after trimming, so "  abc12  " trims to 5 characters and is
			// rejected.
			if (et_login_password.getText().toString().trim().length() < 6) {
				new MyToast(context, "请至少输入6位密码！", Toast.LENGTH_LONG).show();
				break;
			}
			// The code is only checked for being non-empty; the server decides whether it is
			// correct.
			if (TextUtils.isEmpty(et_register_code.getText().toString())) {
				new MyToast(context, "请输入验证码！", Toast.LENGTH_LONG).show();
				break;
			}

			new RegTask(user.trim(), pwd.trim(),
					et_register_code.getText().toString().trim(),
					LoginUtils.getDeviceId(context)).execute((Void) null);
			break;
		}
		case R.id.gotoregister:// 去登录
			// The current activity is not finished, so Back returns to this screen.
			startActivity(new Intent(context, LoginNew.class));
			break;
		case R.id.titleLeft:
			this.finish();
			break;

		}
	}

	/**
	 * Writes only the user id, the password and isLogin=true; the havemobile and level arguments
	 * are not stored.
	 */
	private void SaveSetting(String userid, String password, String havemobile,
			String level) {
		settingInfo = getSharedPreferences("setting_info", Context.MODE_PRIVATE);
		settingInfo.edit().putString("userid", userid).commit();
		settingInfo.edit().putString("passwd", password).commit();
		settingInfo.edit().putBoolean("isLogin", true).commit();
	}

	private class RegTask extends AsyncTask<Void, Void, String> {
		String errCode = null;
		String errmessage = "";
		String userid, passwd, diviceid;
		private String code;

		public RegTask(String userid, String passwd, String code, String diviceid) {
			super();
			this.userid = userid;
			this.passwd = passwd;
			this.diviceid = diviceid;
             this.code=code;
		}

		protected void onPreExecute() {

			// If a dialog is already open, it is kept and its text is not replaced with the
			// registering message.
			if (progressDialog == null) {
				progressDialog = createLoadingDialog(context, "正在注册");
				progressDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... voids) {
			// Returns the raw response string, which onPostExecute parses as JSON.
			return DataUtils.Reg(userid, passwd,code,diviceid);

		}

		@Override
		protected void onPostExecute(final String result) {
			ViewUtils.safeDismiss(progressDialog);
			progressDialog = null;
			try {
				// A null or non-JSON result, or a missing errcode or errmessage key, throws here
				// and ends in the generic failure toast below.
				JSONObject jsonObj = new JSONObject(result);
				errCode = jsonObj.getString("errcode");
				errmessage = jsonObj.getString("errmessage");
				if (errCode.equals("0")) {
					settingInfo.edit().putString("userid", userid.trim())
							.commit();
					settingInfo.edit().putString("passwd", passwd.trim())
							.commit();
					settingInfo.edit().putBoolean("isLogin", true).commit();
					MemberBaseModel baseModel = MyJsonParser.jsonStringToObject(result, MemberBaseModel.class);
					((ExampleApplication) getApplication()).setMember(baseModel);
					// When the server sends no tags, the trimmed user id becomes the only tag.
					if (TextUtils.isEmpty(baseModel.getTags())) {
						baseModel.setTags(userid.trim());
					}

					// 标签
					if (!TextUtils.isEmpty(baseModel.getTags())) {
						// Example: tags "a,b,a" split into three items; the LinkedHashSet keeps
						// first-seen order and drops the duplicate, giving {a, b}, and items that
						// isValidTagAndAlias rejects are skipped.
						String[] sArray = baseModel.getTags().split(",");

						Set<String> tagSet = new LinkedHashSet<String>();
						for (String sTagItem : sArray) {
							if (!ExampleUtil.isValidTagAndAlias(sTagItem)) {
								continue;
							}
							tagSet.add(sTagItem);
						}

						((ExampleApplication) getApplication()).setPushTag(
								userid.trim(), tagSet);
					}

					Intent intent = new Intent();
					intent.setClass(context, MainNew.class);
					startActivity(intent);
					// Finishing removes the register screen, so Back from MainNew does not return
					// to it.
					finish();
				} else {
					// Stored in the field so the next click or touch can cancel it.
					toast = new MyToast(context, errmessage, Toast.LENGTH_LONG);
					toast.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				toast = new MyToast(context, "访问失败！", Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A touch that reaches the activity cancels the last stored toast.
		if (toast != null) {
			toast.cancel();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		if (toast != null) {
			toast.cancel();
		}
		// Closes a loading dialog left open by a task that has not finished.
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	protected void dismissToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * Counts down 60 seconds in 1-second ticks; for example, millisUntilFinished 59999 gives
	 * 59999/1000 = 59, so the label shows "59秒后可重发".
	 */
	private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			btn_register_code.setText(millisUntilFinished / 1000 + "秒后可重发");
		}

		@Override
		public void onFinish() {
			new MyToast(context, "如果未收到短信， 请检查您的网络", Toast.LENGTH_LONG).show();
			// Only this callback re-enables the code button after the click handler disables it.
			btn_register_code.setEnabled(true);
			btn_register_code.setText("发送验证码");
			timer.cancel();
		}
	};

	private class GetCodeTask extends AsyncTask<Void, Void, String> {
		String errCode = null;
		String errmessage = "";
		String userid;

		public GetCodeTask(String userid) {
			super();
			this.userid = userid;
		}

		protected void onPreExecute() {

			// Unlike RegTask, this always creates a new dialog and overwrites the field.
			progressDialog = createLoadingDialog(context, "正在连接");
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... voids) {
			return DataUtils.GetCode(userid);

		}

		@Override
		protected void onPostExecute(final String result) {

			ViewUtils.safeDismiss(progressDialog);
			progressDialog = null;
			try {
				JSONObject jsonObj = new JSONObject(result);
				errCode = jsonObj.getString("errcode");
				errmessage = jsonObj.getString("errmessage");
				if (errCode.equals("0")) {

					// The success toast is not stored in the toast field, so dismissToast and
					// touch events do not cancel it.
					new MyToast(context, errmessage, Toast.LENGTH_LONG).show();
				} else {
					toast = new MyToast(context, errmessage, Toast.LENGTH_LONG);
					toast.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				toast = new MyToast(context, "访问失败！", Toast.LENGTH_LONG);
				toast.show();
			}
		}
	}

}
