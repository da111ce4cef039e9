/*
 * Serializable base for listed items, holding codes, title, date, URL and kind as plain strings;
 * ChoiceNessEntity and NewItem build on it.
 */
package com.gartetec.app.bean;

import java.io.Serializable;

public class OriginalEntity implements Serializable {

	private String kindCode;
	private String infocode;
	private String title;
	private String date;
	private String infourl;
	private String infokind;

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	// 代码
	public String getInfocode() {
		return infocode;
	}

	public void setInfocode(String infocode) {
		this.infocode = infocode;
	}

	// 标题
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	// 日期，去掉时间部分
	public String getDate() {
		// Removes every occurrence of two spaces followed by 00:00:00. A value with a single space
		// before the time is returned unchanged, and null stays null.
		return date != null ? date.replace("  00:00:00", "") : date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getInfourl() {
		return infourl;
	}

	public void setInfourl(String infourl) {
		this.infourl = infourl;
	}

	public String getInfokind() {
		return infokind;
	}

	public void setInfokind(String infokind) {
		this.infokind = infokind;
	}

}
