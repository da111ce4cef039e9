/*
 * Serializable holder for one news item whose fields JsonUtils fills from two kinds of response.
 * getNewsList sets lid, infoid, infocode, cyear, infotitle, infotime, isred and summary.
 * getNewsDetail sets title, infocode, source, EditTime, summary and content. Only infocode and
 * summary come from both, so a bean built by one parser leaves the other parser's fields null.
 */
package com.gartetec.app.bean;

import java.io.Serializable;

public class News implements Serializable {

	private String lid;
	private String infoid;
	private String infocode;
	private String cyear;
	private String infotitle;//标题
	private String infotime;
	private String isred;
	private String summary;
	/**
	 * Filled by getNewsDetail, whereas infotitle comes from the list response.
	 */
	private String title;
	private String source;
	/**
	 * Capitalised to match the "EditTime" JSON key read by getNewsDetail.
	 */
	private String EditTime;
	private String content;

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getInfocode() {
		return infocode;
	}

	public void setInfocode(String infocode) {
		this.infocode = infocode;
	}

	public String getCyear() {
		return cyear;
	}

	public void setCyear(String cyear) {
		this.cyear = cyear;
	}

	public String getInfotitle() {
		return infotitle;
	}

	public void setInfotitle(String infotitle) {
		this.infotitle = infotitle;
	}

	public String getInfotime() {
		return infotime;
	}

	public void setInfotime(String infotime) {
		this.infotime = infotime;
	}

	public String getIsred() {
		return isred;
	}

	public void setIsred(String isred) {
		this.isred = isred;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getEditTime() {
		return EditTime;
	}

	public void setEditTime(String editTime) {
		EditTime = editTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
