/*
 * Serializable profile of the logged-in member: tags as one string, mobile code, icon url and
 * nickname. ExampleApplication holds the current instance, and MyInfoEditActivity sets the
 * nickname on that same object, so other screens see the edit without a copy.
 */
package com.gartetec.app.bean;

import java.io.Serializable;

/**
 * 登录会员的基本信息
 */
public class MemberBaseModel implements Serializable {
	private String tags;
	private String mobcode;
	private String usericon;
	private String usernick;

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getMobcode() {
		return mobcode;
	}

	public void setMobcode(String mobcode) {
		this.mobcode = mobcode;
	}

	public String getUsericon() {
		return usericon;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public String getUsernick() {
		return usernick;
	}

	public void setUsernick(String usernick) {
		this.usernick = usernick;
	}
}
