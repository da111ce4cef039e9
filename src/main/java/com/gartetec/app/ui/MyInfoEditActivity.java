/*
 * Lets the logged-in member change their nickname. The screen shows the member's icon and current
 * nickname; Save writes the trimmed text straight onto the MemberBaseModel held by
 * ExampleApplication and closes the screen. Nothing is copied, so a screen that reads the member
 * again, as the settings screen does on resume, shows the new name. The left title button closes
 * without saving.
 */
package com.gartetec.app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartetec.app.BaseActivity;
import com.gartetec.app.ExampleApplication;
import com.gartetec.app.R;
import com.gartetec.app.bean.MemberBaseModel;
import com.gartetec.app.common.ExitManager;
import com.gartetec.app.widget.MyToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 编辑个人信息：头像和昵称，昵称保存在登录的会员上
 */
public class MyInfoEditActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_myinfoedit_name;
	private MemberBaseModel member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView and setFeatureInt after it, or
		// the custom title layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_myinfoedit);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		ExitManager.getInstance().addActivity(this);

		((TextView) findViewById(R.id.titleName)).setText("编辑个人信息");
		Button titleLeft = (Button) findViewById(R.id.titleLeft);
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(this);
		Button titleRight = (Button) findViewById(R.id.titleRight);
		titleRight.setText("保存");
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);

		member = ((ExampleApplication) getApplication()).getMember();
		// With no logged-in member there is nothing to edit, so the screen closes before any
		// member field is read.
		if (member == null) {
			finish();
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.member).showImageOnFail(R.drawable.member).build();
		ImageLoader.getInstance().displayImage(member.getUsericon(), (ImageView) findViewById(R.id.my_head), options);
		et_myinfoedit_name = (EditText) findViewById(R.id.et_myinfoedit_name);
		et_myinfoedit_name.setText(member.getUsernick());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleRight:
			String nick = et_myinfoedit_name.getText().toString().trim();
			// A blank or all-space nickname is refused with a toast, and the screen stays open.
			if (nick.length() == 0) {
				new MyToast(this, "请输入昵称！", Toast.LENGTH_SHORT).show();
				return;
			}
			member.setUsernick(nick);
			finish();
			break;
		case R.id.titleLeft:
			finish();
			break;
		}
	}
}
