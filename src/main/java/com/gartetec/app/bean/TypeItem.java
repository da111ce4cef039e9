/*
 * A Column plus an image url, for one tile of the home screen.
 */
package com.gartetec.app.bean;

/**
 * 首页的栏目格子：栏目和它的图片
 */
public class TypeItem extends Column {
	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
