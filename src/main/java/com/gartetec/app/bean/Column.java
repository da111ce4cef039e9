/*
 * Serializable column record of code, name and url with plain getters and setters. TypeItem
 * extends it with an image, and Serializable lets instances travel in intent extras.
 */
package com.gartetec.app.bean;

import java.io.Serializable;

/**
 * 栏目
 */
public class Column implements Serializable {
	private String colCode;
	private String colName;
	private String url;

	public String getColCode() {
		return colCode;
	}

	public void setColCode(String colCode) {
		this.colCode = colCode;
	}

	public String getColName() {
		return colName;
	}

	public void setColName(String colName) {
		this.colName = colName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
