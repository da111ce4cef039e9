/*
 * Holds process-wide state that screens share through getApplication(): the logged-in member, the
 * uc, ui and uk push targets and the red-dot flag. Each field sits behind a plain getter and
 * setter with no checks. onCreate configures the image loader singleton, and setPushTag forwards
 * an alias and tags to the push service library.
 */
package com.gartetec.app;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.gartetec.app.bean.MemberBaseModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Set;

/**
 * 应用：保存登录的会员、推送定位（uc 栏目、ui 稿件、uk 分类）和红点状态
 */
public class ExampleApplication extends Application {
	/** 是否由推送打开 */
	public static boolean isPush = false;
	/** 当前页是否为最先打开的栏目（1 是，-1 否） */
	public static int pageIndex = -1;

	private MemberBaseModel member;
	private String uc, ui, uk;
	private boolean showDot;

	@Override
	public void onCreate() {
		super.onCreate();
		// This runs in the application's onCreate, so the loader has its default configuration
		// before any activity calls displayImage.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 把别名和标签交给推送服务
	 */
	public void setPushTag(String alias, Set<String> tags) {
		// A null callback means the result of the alias and tag change is not reported back.
		JPushInterface.setAliasAndTags(getApplicationContext(), alias, tags, null);
	}

	public MemberBaseModel getMember() {
		return member;
	}

	public void setMember(MemberBaseModel member) {
		this.member = member;
	}

	public String getUc() {
		return uc;
	}

	public void setUc(String uc) {
		this.uc = uc;
	}

	public String getUi() {
		return ui;
	}

	public void setUi(String ui) {
		this.ui = ui;
	}

	public String getUk() {
		return uk;
	}

	public void setUk(String uk) {
		this.uk = uk;
	}

	public boolean isShowDot() {
		return showDot;
	}

	public void setShowDot(boolean showDot) {
		this.showDot = showDot;
	}
}
