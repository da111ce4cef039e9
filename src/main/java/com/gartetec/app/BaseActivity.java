package com.gartetec.app;

import android.app.Activity;

/**
 * 所有页面的基类
 */
public class BaseActivity extends Activity {
}
