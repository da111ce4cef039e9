/*
 * Adds a colcode string to the fields inherited from OriginalEntity, keeping the bean
 * Serializable.
 */
package com.gartetec.app.bean;

import java.io.Serializable;

public class ChoiceNessEntity extends OriginalEntity implements Serializable
{

	private String colcode;

	public String getColcode()
	{
		return colcode;
	}

	public void setColcode(String colcode)
	{
		this.colcode = colcode;
	}

}
