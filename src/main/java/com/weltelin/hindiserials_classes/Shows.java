/*
 * Serializable show entry with a numeric id plus link, title, description and name strings.
 * GetData.GetShowsList fills it from the decrypted per-channel asset file.
 */
package com.weltelin.hindiserials_classes;

import java.io.Serializable;

public class Shows implements Serializable{

	private static final long serialVersionUID = -1884978102332410429L;
	/**
	 * A primitive long, so it reads 0 until setShowId runs.
	 */
	private long showID;
	private String showLink;
	private String showTitle;
	private String showDescription;
	private String showName;
	
	
	public void setShowId(long showId)
	{
		showID = showId;
	}
	
	public long getShowId()
	{
		return showID;
	}
	
	
	public void setShowTitle(String title)
	{
		showTitle = title;
	}
	
	public String getShowTitle()
	{
	return showTitle;
	}

	
	public void setShowDescription(String showDesc)
	{
		showDescription = showDesc;
	}
	
	public String getShowDescription()
	{
		return showDescription;
	}
	
	
	public void setShowLink(String showLink)
	{
		this.showLink = showLink;
	}
	
	public String getShowLink()
	{
		return showLink;
	}
	
	public void setShowName(String showName)
	{
		this.showName = showName;
	}
	
	public String getShowName()
	{
		return showName;
	}
	
}
