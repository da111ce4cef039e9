package com.gartetec.app.bean;

import java.io.Serializable;

/**
 * 首页的栏目格子
 */
public class TypeItem implements Serializable {
	private String colCode;
	private String colName;
	private String image;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
