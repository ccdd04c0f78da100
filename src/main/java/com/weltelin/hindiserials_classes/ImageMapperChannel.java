/*
 * Serializable holder for one channel's display data. It keeps a name, an int image value,
 * optional just-in, schedule and live link strings, and a list of ImageMapperShows. Each optional
 * item has its own presence flag, set apart from the value, so callers must keep flag and value in
 * step. Setting a link never changes its flag.
 */
package com.weltelin.hindiserials_classes;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageMapperChannel implements Serializable{

	private static final long serialVersionUID = 4249497528541699242L;
	
	private String channelName;
	private int channelImage;
	private String justInLink;
	private String schedule;
	private String liveLink;
	/**
	 * All four flags default to false, so a feature counts as absent until its setIs... method is
	 * called with true.
	 */
	private boolean isShowsPresent;
	private boolean isJustInPresent;
	private boolean isSchedulePresent;
	private boolean isLiveLinkPresent;
	private ArrayList<ImageMapperShows> singleShowImages;

	/**
	 * Keeps the caller's list object itself, so later changes to that list show through
	 * getSingleShowImages. Serializing this object needs its elements to be serializable too.
	 */
	public void setSingleShowImages(ArrayList<ImageMapperShows> images)
	{
		singleShowImages = images;
	}
	
	public ArrayList<ImageMapperShows> getSingleShowImages()
	{
		return singleShowImages;
	}
	
	public void setChannelName(String showName)
	{
		channelName = showName;
	}
	
	public String getChannelName()
	{
		return channelName;
	}
	
	public void setChannelImage(int showImage)
	{
		channelImage = showImage;
	}
	
	public int getChannelImage()
	{
		return channelImage;
	}
	
	public void setJustInLink(String tag)
	{
		justInLink = tag;
	}
	
	public String getJustInLink()
	{
		return justInLink;
	}
	
	public void setSchedule(String schedule)
	{
		this.schedule = schedule;
	}
	
	public String getSchedule()
	{
		return schedule;
	}
	
	public void setLiveLink(String liveLink)
	{
		this.liveLink = liveLink;
	}
	
	public String getLiveLink()
	{
		return liveLink;
	}
	
	public void setIsShowsPresent(boolean isShowsPresent)
	{
		this.isShowsPresent = isShowsPresent;
	}
	
	public boolean isShowsPresent()
	{
		return isShowsPresent;
	}
	
	public void setIsJustInPresent(boolean isJustInPresent)
	{
		this.isJustInPresent = isJustInPresent;
	}
	
	public boolean isJustInPresent()
	{
		return isJustInPresent;
	}
	
	public void setIsSchedulePresent(boolean isSchedulePresent)
	{
		this.isSchedulePresent = isSchedulePresent;
	}
	
	public boolean isSchedulePresent()
	{
		return isSchedulePresent;
	}
	
	public void setIsLiveLinkPresent(boolean isLiveLinkPresent)
	{
		this.isLiveLinkPresent = isLiveLinkPresent;
	}
	
	public boolean isLiveLinkPresent()
	{
		return isLiveLinkPresent;
	}
}
