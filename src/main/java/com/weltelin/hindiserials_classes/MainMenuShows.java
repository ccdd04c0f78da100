/*
 * Serializable pair of a boxed Integer icon value and a string tag. Both read null until set.
 */
package com.weltelin.hindiserials_classes;

import java.io.Serializable;

public class MainMenuShows implements Serializable{

	private static final long serialVersionUID = -5087811956920143809L;

	private Integer iconName;
	private String iconTag;
	
	public void setIconName(Integer showName)
	{
		iconName = showName;
	}
	
	public Integer getIconName()
	{
		return iconName;
	}
	
	public void setIconTag(String tag)
	{
		iconTag = tag;
	}
	
	public String getIconTag()
	{
		return iconTag;
	}
}
