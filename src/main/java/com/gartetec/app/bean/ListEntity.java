/*
 * Abstract base that adds a dataCount value to Entity for subclasses to set and read.
 */
package com.gartetec.app.bean;

public abstract class ListEntity extends Entity {
	protected int dataCount;

	public int getDataCount() {
		return dataCount;
	}

	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}
}
