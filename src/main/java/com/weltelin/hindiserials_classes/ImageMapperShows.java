package com.weltelin.hindiserials_classes;

import java.io.Serializable;

/**
 * One show image of a channel's gallery, kept as its drawable id. Nothing sets it, so it stays 0.
 */
public class ImageMapperShows implements Serializable{
	private static final long serialVersionUID = -2954806311583290742L;
	private int imageId;
	
	public int getImageId()
	{
		return imageId;
	}
}
