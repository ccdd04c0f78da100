/*
 * Serializable record for one channel, holding an id, a name and an image as plain strings, each
 * read and written through a matching getter and setter.
 */
package com.weltelin.hindiserials_classes;

import java.io.Serializable;

public class ChannelsList implements Serializable{

	private static final long serialVersionUID = -1693126654600418587L;

	/**
	 * Starts every field as an empty string, so getters return "" rather than null until a setter
	 * runs.
	 */
	public ChannelsList()
	{
		channelId = new String("");
		channelName = new String("");
		channelImage = new String("");
	}
	
	private String channelId;
	private String channelName;
	private String channelImage;
	
	
	public String getChannelId()
	{
		return channelId;
	}
	
	public String getChannelName()
	{
		return channelName;	
	}
	
	public String getChannelImage()
	{
		return channelImage;
	}
	
	public void setChannelId(String channelId)
	{
		this.channelId = channelId;
	}
	
	public void setChannelName(String channelName)
	{
		this.channelName = channelName;	
	}
	
	public void setChannelImage(String channelImage)
	{
		this.channelImage = channelImage;
	}
}
