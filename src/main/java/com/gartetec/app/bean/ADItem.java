/*
 * Serializable ad banner record whose title, link and image fields have getters but no setters.
 */
package com.gartetec.app.bean;

import java.io.Serializable;

/**
 * 广告条
 */
public class ADItem implements Serializable {
	private String adtitle;
	private String adurl;
	private String adimg;

	public String getAdtitle() {
		return adtitle;
	}

	public String getAdurl() {
		return adurl;
	}

	public String getAdimg() {
		return adimg;
	}
}
