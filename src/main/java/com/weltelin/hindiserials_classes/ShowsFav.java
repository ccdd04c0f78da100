/*
 * Serializable favourite-show entry. It is like Shows but has no id and adds the channel name.
 * GetData.CreateShowsList fills it from each "videos" element's channel, description, showName,
 * showLink and title keys.
 */
package com.weltelin.hindiserials_classes;

import java.io.Serializable;

public class ShowsFav implements Serializable{

	/**
	 * Same value as the Shows UID; serialization still tells the two apart by class name.
	 */
	private static final long serialVersionUID = -1884978102332410429L;
	private String showLink;
	private String showTitle;
	private String showDescription;
	private String showChannelName;
	private String showName;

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
	
	public void setShowChannelName(String showChannelName)
	{
		this.showChannelName = showChannelName;
	}
	
	public String getShowChannelName()
	{
		return showChannelName;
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
