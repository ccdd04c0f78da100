/*
 * Serializable schedule row. GetData.GetShowsSchedule fills name, image and timing from each
 * entry's "name", "image" and "time" keys. All three stay null until set.
 */
package com.weltelin.hindiserials_classes;

import java.io.Serializable;

public class ScheduleShow implements Serializable{
	private static final long serialVersionUID = 6215828294273676375L;
	private String showName;
	private String showImage;
	private String showTiming;
	
	
	public String getShowName()
	{
		return showName;
	}
	
	public String getShowImage()
	{
		return showImage;
	}
	
	public String getShowTiming()
	{
		return showTiming;
	}
	
	public void setShowName(String showName)
	{
		this.showName = showName;
	}
	
	public void setShowImage(String showImage)
	{
		this.showImage = showImage;
	}
	
	public void setShowTiming(String showTiming)
	{
		this.showTiming = showTiming;
	}
}
