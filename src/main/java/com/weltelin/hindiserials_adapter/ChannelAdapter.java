/*
 * Supplies one ImageView per channel for a GridView, taking the list of channel entries from
 * ImageMapper.GetChannelImages once, in the constructor. Each cell shows the entry's image
 * resource and carries the channel name as its tag. When a new view is built, its cell size is
 * chosen from the device density type and the current screen orientation. Recycled views keep the
 * size they were given when they were first built.
 */
package com.weltelin.hindiserials_adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.crittercism.app.Crittercism;
import com.weltelin.hindiserials_classes.ImageMapperChannel;
import com.weltelin.hindiserials_utilities.ImageMapper;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter
{
	Context context;
	ImageView imageView;
	
	private ArrayList<ImageMapperChannel> imageMapperChannelList = null;
	
	ImageMapperChannel imageMapperChannel = new ImageMapperChannel();
	ImageMapper imageMapper = new ImageMapper();
	
	Integer thumb;
	
	/**
	 * Density type code from UtilityFunctions.GetDeviceDensityType; it is -1 until the constructor
	 * runs.
	 */
	int deviceType=-1;
    
	public ChannelAdapter(Context c) 
    {
		Crittercism.leaveBreadcrumb("Initialing ChannelAdapter");
        context = c;
        deviceType = UtilityFunctions.GetDeviceDensityType(c);
        
        if(imageMapperChannelList == null)
        {
        	imageMapperChannelList = imageMapper.GetChannelImages();
        }
        
        Crittercism.leaveBreadcrumb("Initialing ChannelAdapter complete");
    }

	@Override
	public int getCount() 
	{
		// The grid size follows the mapper's channel list, so the constructor must have filled
		// that list before the adapter is attached.
		return imageMapperChannelList.size();
	} 

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	} 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
	    if (convertView == null) 
	    {    // if it's not recycled, initialize some attributes
	        // Size is set only on fresh views. For example, density type 2 in portrait gives a 205
	        // by 150 cell, and any code other than 0 to 3 falls back to that same size. If the
	        // orientation is neither portrait nor landscape, no layout params are set.
	        imageView = new ImageView(context);
	        
	        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			   {
				   if (deviceType == 0)
				    imageView.setLayoutParams(new GridView.LayoutParams(85, 65));
				   else if (deviceType == 1)
				    imageView.setLayoutParams(new GridView.LayoutParams(115, 80));
				   else if (deviceType == 2)
				    imageView.setLayoutParams(new GridView.LayoutParams(205, 150));
				   else if (deviceType == 3)
				    imageView.setLayoutParams(new GridView.LayoutParams(355, 225));
				   else
					imageView.setLayoutParams(new GridView.LayoutParams(205, 150));
			   }
			   else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			   {
				   if (deviceType == 0)
				    imageView.setLayoutParams(new GridView.LayoutParams(85, 65));
				   else if (deviceType == 1)
				    imageView.setLayoutParams(new GridView.LayoutParams(125, 80));
				   else if (deviceType == 2)
				    imageView.setLayoutParams(new GridView.LayoutParams(255, 180));
				   else if (deviceType == 3)
					imageView.setLayoutParams(new GridView.LayoutParams(285, 200));
				   else
					imageView.setLayoutParams(new GridView.LayoutParams(255, 180));
			   }
	        
	        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	    } 
	    else 
	    {
	        // A recycled view keeps its earlier size and scale type; only its image and tag are
	        // replaced below.
	        imageView = (ImageView) convertView;
	    }

	    thumb = imageMapperChannelList.get(position).getChannelImage();
	    imageView.setImageResource(thumb);
	    // The channel name becomes the view's tag and replaces any tag left from the position the
	    // view showed before.
	    imageView.setTag(imageMapperChannelList.get(position).getChannelName());
	    
	    return imageView;
	}
}
