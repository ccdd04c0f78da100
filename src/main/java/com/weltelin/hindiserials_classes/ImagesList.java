package com.weltelin.hindiserials_classes;

import java.io.Serializable;

/**
 * One gallery image of the mapping file: the name its file is saved under and the address it is
 * fetched from. Serializable because the splash sends a list of them to DashBoard.
 */
public class ImagesList implements Serializable{
	private static final long serialVersionUID = 3170912785422360514L;
	private String imageName;
	private String imageUrl;
	
	public String getImageName()
	{
		return imageName;
	}
	
	public void setImageName(String imageName)
	{
		this.imageName = imageName;
	}
	
	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
}
