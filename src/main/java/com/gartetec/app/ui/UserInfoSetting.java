/*
 * Settings screen with two persisted switches, update check and push, plus account rows whose
 * labels and actions depend on the stored login flag. All values live in the "setting_info"
 * SharedPreferences; freshStatus loads the flag and switch states into the views and runs from
 * initView and again on each onResume, so returning from the login, edit or register screens shows
 * the new state. Logging out clears isLogin and gives the application an empty MemberBaseModel.
 * The push switch stops or resumes the push service as soon as it changes.
 */
package com.gartetec.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gartetec.app.BaseActivity;
import com.gartetec.app.ExampleApplication;
import com.gartetec.app.R;
import com.gartetec.app.bean.MemberBaseModel;
import com.gartetec.app.common.ExitManager;
import com.gartetec.app.widget.MyToast;

import java.util.Set;

public class UserInfoSetting extends BaseActivity implements OnClickListener, OnCheckedChangeListener, TagAliasCallback {
    private TextView titleName;
    private CheckBox cb_checknew, cb_push;
    MyToast toast;
    /**
     * Copy of the stored isLogin flag as of the last freshStatus call; onClick chooses its action
     * from it.
     */
    private boolean islogin;
    private Context context;
    private SharedPreferences settingInfo;
    private TextView tv_nickname, my_toedit, tv_tologout;

    private Dialog progressDialog;

    private final String TAG = "PushSetActivity";
    private boolean isPush = true;

    private boolean isCheckNew = true;
    private boolean isLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 自定义标题栏
        super.setContentView(R.layout.activity_usersetting);
        context = this;
        // setFeatureInt only takes effect after setContentView, with requestWindowFeature called
        // before it.
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        ExitManager.getInstance().addActivity(this);
        initView();

    }

    private void initView() {

        // 标题左边按钮
        Button titleLeft = (Button) this.findViewById(R.id.titleLeft);
        titleLeft.setBackgroundResource(R.drawable.back);
        titleLeft.setVisibility(Button.VISIBLE);
        titleLeft.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.titleName);
        titleName.setText("设置");
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        my_toedit = (TextView) findViewById(R.id.my_toedit);
        tv_tologout = (TextView) findViewById(R.id.tv_tologout);
        // 编辑个人信息
        findViewById(R.id.rel_editinfo).setOnClickListener(this);
        // 退出登录
        findViewById(R.id.rel_logout).setOnClickListener(this);
        // 忘记密码操作
        findViewById(R.id.rel_loreset).setOnClickListener(this);

        cb_checknew = (CheckBox) findViewById(R.id.cb_checknew);
        // settingInfo is assigned at the start of freshStatus, which initView calls after both
        // listeners are attached; if setChecked there changes a box, its listener fires and writes
        // the same value back, and for push also calls stopPush or resumePush.
        cb_checknew.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 检测版本更新
                settingInfo.edit().putBoolean("autoCheck", isChecked).commit();// 更新版本进行提醒

            }
        });

        // 调试
        JPushInterface.setDebugMode(true);
        // 推送
        cb_push = (CheckBox) findViewById(R.id.cb_push);
        cb_push.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the choice as autoRe, which freshStatus reads back with true as the
                // default, and stops or resumes the push service.
                settingInfo.edit().putBoolean("autoRe", isChecked).commit();
                if (!isChecked) {
                    JPushInterface.stopPush(getApplicationContext());

                } else {
                    JPushInterface.resumePush(getApplicationContext());
                }

            }
        });
        // 设置默认值
        freshStatus();
    }

    /**
     * 更新页面状态
     */
    private void freshStatus() {
        // Reloaded on every call; without stored values the user counts as logged out and both
        // switches start checked.
        settingInfo = this.getSharedPreferences("setting_info", MODE_PRIVATE);
        islogin = settingInfo.getBoolean("isLogin", false);
        cb_checknew.setChecked(settingInfo.getBoolean("autoCheck", true));
        cb_push.setChecked(settingInfo.getBoolean("autoRe", true));
        // When logged in but the application holds no member, the three labels keep whatever they
        // showed before.
        if (islogin) {
            MemberBaseModel base = ((ExampleApplication) getApplication()).getMember();
            if (base != null) {
                tv_nickname.setText(base.getUsernick());
                my_toedit.setText("编辑个人信息");
                tv_tologout.setText("退出");
            }
        } else {
            tv_nickname.setText("登录");
            my_toedit.setText("");
            tv_tologout.setText("注册");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The edit row opens profile editing when logged in and the login screen otherwise.
            case R.id.rel_editinfo:
                if (islogin) {
                    startActivity(new Intent(context, MyInfoEditActivity.class));
                } else {
                    startActivity(new Intent(context, LoginNew.class));
                }
                break;
            // The same row logs out when logged in and opens registration otherwise, matching the
            // label freshStatus set; after logout freshStatus switches the labels at once without
            // leaving the screen.
            case R.id.rel_logout:
                if (islogin) {
                    settingInfo.edit().putBoolean("isLogin", false).commit();
                    ((ExampleApplication) getApplication()).setMember(new MemberBaseModel());
                    freshStatus();// 更新页面状态
                } else {
                    startActivity(new Intent(context, RegisterActivity.class).putExtra("type", "reg"));
                }
                break;
            case R.id.rel_loreset:
                // The notice carries the contact number; its negative button dials that number
                // with ACTION_CALL, which needs the CALL_PHONE permission.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("联系管理人员修改密码，联系电话：010-55550100");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("拨打", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + "010-55550100");
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                });
                builder.create().show();
                break;
            case R.id.titleLeft:
                UserInfoSetting.this.finish();
                break;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (toast != null) {
            toast.cancel();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs freshStatus here because screens started from this one can change the stored login
        // flag or the member.
        freshStatus();

    }

    @Override
    protected void onDestroy() {
        // Cancels the toast and dismisses any dialog so neither outlives the window.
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

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            case 0:
                String logs = "Set tag and alias success, alias = " + alias + "; tags = " + tags;
                Log.i(TAG, logs);
                break;

            default:
                logs = "Failed with errorCode = " + code + " alias = " + alias + "; tags = " + tags;
                Log.e(TAG, logs);
        }

    }

}
