/*
 * Extends ChoiceNessEntity with colname and kindname strings, so one object holds colcode, both
 * names and all the OriginalEntity fields.
 */
package com.gartetec.app.bean;

import java.io.Serializable;

public class NewItem extends ChoiceNessEntity implements Serializable{

	private String colname;
	private String kindname;
	
	public String getColname() {
		return colname;
	}
	public void setColname(String colname) {
		this.colname = colname;
	}
	public String getKindname() {
		return kindname;
	}
	public void setKindname(String kindname) {
		this.kindname = kindname;
	}
}
