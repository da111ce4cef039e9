/*
 * Adds no members; all behavior is inherited from WBShareCallBackActivity.
 */
package com.gartetec.app;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
