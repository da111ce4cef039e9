/*
 * Serializable kind record of a code and a display name. Kind extends it with sub-kinds, so both
 * levels share these two fields.
 */
package com.gartetec.app.bean;

import java.io.Serializable;

/**
 * 子分类
 */
public class KindItem implements Serializable {
	private String kindcode;
	private String kindname;

	public String getKindcode() {
		return kindcode;
	}

	public void setKindcode(String kindcode) {
		this.kindcode = kindcode;
	}

	public String getKindname() {
		return kindname;
	}

	public void setKindname(String kindname) {
		this.kindname = kindname;
	}
}
