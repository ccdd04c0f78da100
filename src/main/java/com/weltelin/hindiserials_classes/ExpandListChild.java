package com.weltelin.hindiserials_classes;

/**
 * A child row of the FAQ list: the text shown under its group and a tag.
 */
public class ExpandListChild {
	private String name;
	private String tag;
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setTag(String tag)
	{
		this.tag = tag;
	}
}
