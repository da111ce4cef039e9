/*
 * A KindItem that also carries its sub-kinds, a list that stays null until set.
 */
package com.gartetec.app.bean;

import java.util.List;

/**
 * 分类，可带子分类
 */
public class Kind extends KindItem {
	private List<KindItem> list;

	public List<KindItem> getList() {
		return list;
	}

	public void setList(List<KindItem> list) {
		this.list = list;
	}
}
