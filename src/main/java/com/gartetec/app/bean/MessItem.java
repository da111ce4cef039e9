/*
 * Serializable notice record with one string, exposed only through a getter.
 */
package com.gartetec.app.bean;

import java.io.Serializable;

/**
 * 公告
 */
public class MessItem implements Serializable {
	private String notice;

	public String getNotice() {
		return notice;
	}
}
