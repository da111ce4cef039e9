/*
 * Stand-in for the Umeng share SDK, which no registry serves: the activity that receives Weibo's
 * share answer. There is no Weibo here, so it only closes itself.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
