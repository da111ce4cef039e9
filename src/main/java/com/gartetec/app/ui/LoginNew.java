/*
 * Login screen: it checks the phone number and password, then sends the login request on a
 * background task. On success it stores the trimmed credentials and an isLogin flag in the
 * "setting_info" preferences, hands the parsed member model and its push tags to the application,
 * and opens MainNew. On failure it shows the server's message in a toast. initView must bind the
 * input fields and the settingInfo preferences before any click arrives, because onClick and
 * LoginTask read them. progressDialog and toast are shared between the click handler, the task and
 * the lifecycle callbacks.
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
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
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

/*
 * 登录页
 */
public class LoginNew extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Bound in initView and read only when the login button is tapped; the username must pass
	 * StringUtils.isMobileNum.
	 */
	private EditText et_login_username;
	private EditText et_login_password;
	private TextView titleName;
	private Context context;
	/**
	 * Created lazily by LoginTask.onPreExecute only while null, and nulled again in onPostExecute,
	 * so at most one loading dialog is tracked at a time.
	 */
	private Dialog progressDialog;
	private final String TAG = "PushSetActivity";
	private boolean isLogin = false;
	/**
	 * Opened in initView; a successful login writes userid, passwd and isLogin here with a
	 * separate commit for each.
	 */
	SharedPreferences settingInfo;
	/**
	 * Holds only toasts shown by LoginTask, which touch, click, checked-change and destroy all
	 * cancel; the validation toasts in onClick are not stored here.
	 */
	MyToast toast;
	private String oldusrString;
	private String oldpwdString;

	/**
	 * The custom title is requested before setContentView, as Android requires, and its layout is
	 * set only after the content exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setContentView(R.layout.login_new);
		context = this;
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		ExitManager.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		Button titleLeft = (Button) findViewById(R.id.titleLeft);
		titleLeft.setBackgroundResource(R.drawable.back);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.titleName);
		titleName.setText("设置");
		
		// Reads the stored credentials with empty-string defaults and writes them straight back,
		// so after this both keys exist even on first launch.
		settingInfo = getSharedPreferences("setting_info", MODE_PRIVATE);
		oldusrString = settingInfo.getString("userid", "");
		oldpwdString = settingInfo.getString("passwd", "");
		
		settingInfo.edit().putString("userid", oldusrString).commit();
		settingInfo.edit().putString("passwd", oldpwdString).commit();
		
		
		// This overwrites the title set above, so it is the text the user sees.
		titleName.setText("登录");

		((TextView) findViewById(R.id.gotoregister)).setText("注册");
		findViewById(R.id.gotoregister)
		.setOnClickListener(this);
		findViewById(R.id.iv_eye).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		et_login_username = (EditText) findViewById(R.id.et_login_username);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
	}

	
	/**
	 * True while the password is shown in plain text; it starts false, matching the masked input.
	 */
	private boolean isOpenEye;

	/**
	 * Inflates the loading layout, starts the spinner animation and wraps the dialog_view
	 * container in a dialog that the back key cannot cancel; the caller must show and later
	 * dismiss it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// 首先得到整个View
		View v = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog, null);
		// 获取整个布局
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		// 页面中的ImageView
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation loadingAnimation = AnimationUtils.loadAnimation(
				context, R.anim.app_refresh_progress);
		// 使用ImageView显示动画
		loadingImage.startAnimation(loadingAnimation);
		tipTextView.setText(msg);// 设置提示信息
		// 创建自定加载dialog
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);// 不可以用"返回键"取消
		// 设置布局
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;

	}

	
	/**
	 * Asks whether to save; on confirm it stores the raw values through SaveSetting and then
	 * starts LoginTask with trimmed credentials and devid as the device id.
	 */
	protected void dialog(final String user,final String pwd,final String devid,final String osversion) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("信息未保存，是否保存？");

		builder.setTitle("提示");

		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SaveSetting(user, pwd,devid,osversion);
						new LoginTask(user.trim(), pwd.trim(), devid).execute((Void) null);
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();	
		
	}
	
	
	/**
	 * Runs DataUtils.Login off the main thread and handles the raw response string back on the
	 * main thread.
	 */
	private class LoginTask extends AsyncTask<Void, Void, String> {
		String userid;
		String passwd;
		String diviceid;
		String errCode = null;
		String errmessage = "";
		public LoginTask(String userid, String passwd, String diviceid) {
			this.userid = userid;
			this.passwd = passwd;
			this.diviceid = diviceid;
		}
		@Override
		protected void onPreExecute() {
			// If a dialog is already tracked, a second task reuses it instead of stacking another.
			if (progressDialog == null) {
				progressDialog = createLoadingDialog(LoginNew.this, "正在验证");
				progressDialog.show();
			}
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Void... params) {
			return DataUtils.Login(userid, passwd, diviceid);
		}
		@Override
		protected void onPostExecute(String result) {
			// Dismissed before parsing so it disappears whatever the outcome; nulling it lets the
			// next attempt create a fresh one.
			ViewUtils.safeDismiss(progressDialog);
			progressDialog = null;
			
			// A response that is not a JSON object, or that lacks errcode or errmessage, throws
			// and lands in the catch with a generic failure toast.
			try {
				JSONObject jsonObj = new JSONObject(result);
				errCode = jsonObj.getString("errcode");
				errmessage = jsonObj.getString("errmessage");
				// An errcode of "0" means success; any other value shows the server's errmessage.
				if (errCode.equals("0")) {					
					settingInfo.edit().putString("userid", userid.trim())
					.commit();
					settingInfo.edit().putString("passwd", passwd.trim())
								.commit();
					settingInfo.edit().putBoolean("isLogin", true)
								.commit();
					//个人信息数据存放bean
					MemberBaseModel baseModel =  MyJsonParser.jsonStringToObject(result, MemberBaseModel.class);
					((ExampleApplication) getApplication()).setMember(baseModel);
					
					
					// With no tags from the server, the user id becomes the only tag, so the check
					// below passes whenever that id is non-empty.
					if(TextUtils.isEmpty(baseModel.getTags())){
						baseModel.setTags(userid.trim());
					}
					if (!TextUtils.isEmpty(baseModel.getTags())) {
						// Example: tags "a,b,a" split into a, b, a; the LinkedHashSet keeps {a, b}
						// in first-seen order, and items rejected by isValidTagAndAlias are
						// dropped.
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
		            intent.setClass(LoginNew.this, MainNew.class); 
		            startActivity(intent); 
					
		    		// Finishing removes the login screen, so back from MainNew does not return
		    		// here.
		    		LoginNew.this.finish();	
					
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
	
	/**
	 * Any tracked toast is cancelled first, so a new message never queues behind an old one.
	 */
	@Override
	public void onClick(View v) {
		dismissToast();
		switch (v.getId()) {
		case R.id.iv_eye:
			// Tapping while the password is visible masks it again and swaps the icon; otherwise
			// the password is revealed.
			if (isOpenEye) {
				((ImageView) v).setImageResource(R.drawable.login_eye_open);
				et_login_password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);

				isOpenEye = false;
			} else {
				((ImageView) v).setImageResource(R.drawable.login_eye_close);
				et_login_password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				isOpenEye = true;
			}
			break;
		case R.id.titleLeft:
			finish();
			break;
		// The checks run in order: empty username, phone format, then empty password. Only when
		// all pass does the task start, with trimmed values and the device id from LoginUtils.
		case R.id.login:
			String user = et_login_username.getText().toString();
			String pwd = et_login_password.getText().toString();
			if (TextUtils.isEmpty(user)) {
				new MyToast(context, "请输入手机号！",
						Toast.LENGTH_LONG).show();
			} else {
				if (!StringUtils.isMobileNum(user)) {
					new MyToast(context, "请输入正确的手机号！",
							Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(et_login_password.getText()
						.toString())) {
					new MyToast(context, "请输入密码！",
							Toast.LENGTH_LONG).show();
				}else{
					new LoginTask(user.trim(), pwd.trim(), LoginUtils.getDeviceId(context)).execute((Void) null);
				}
			}

			break;
		case R.id.gotoregister:
		    
			Intent intent = new Intent(); 
            intent.setClass(this, RegisterActivity.class); 
            startActivity(intent); 
			break;
		}
	}

	/**
	 * Reopens the preferences and stores user and pwd exactly as passed, without trimming, and
	 * sets isLogin.
	 */
	private void SaveSetting(String user, String pwd, String devid, String osversion) {
		settingInfo = getSharedPreferences("setting_info", MODE_PRIVATE);
		settingInfo.edit().putString("userid", user).commit();
		settingInfo.edit().putString("passwd", pwd).commit();
		settingInfo.edit().putBoolean("isLogin", true).commit();
	}

	/**
	 * Fires only for touches that no child view consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (toast != null) {
			toast.cancel();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The loading dialog is dismissed here so it does not outlive the activity's window.
	 */
	@Override
	protected void onDestroy() {
		if (toast != null) {
			toast.cancel();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	protected void dismissToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		dismissToast();
	}
}
