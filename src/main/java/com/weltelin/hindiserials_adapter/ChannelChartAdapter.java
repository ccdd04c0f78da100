/*
 * Backs a grid of show icons from a caller-supplied list of MainMenuShows, inflating a layout that
 * holds an ImageView. Every getView call resizes that ImageView from the density type read at
 * construction and the orientation the caller passed in. It then sets the show's icon, its tag and
 * a button background. The orientation is fixed for the adapter's life, so another set of cell
 * sizes needs a new adapter.
 */
package com.weltelin.hindiserials_adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.actionbarsherlock.R;
import com.weltelin.hindiserials_classes.MainMenuShows;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.util.ArrayList;

public class ChannelChartAdapter extends BaseAdapter
{
	Context context;
	int deviceDensityType = -1;
	
	ArrayList<MainMenuShows> showsImages;
	LayoutInflater inflater;
	MainMenuShows mainMenuShows;
	
	int mGalleryItemBackground;
	float imageViewWidth = 0, imageViewHeight = 0;
	int deviceOrientation = -1;
	
	public ChannelChartAdapter(Context ctx, ArrayList<MainMenuShows> _showsImages, int deviceOrientationTemp) 
   {
       context	 	  = ctx;
       showsImages 	 = _showsImages;
       deviceDensityType = UtilityFunctions.GetDeviceDensityType(context);
       // Compared with Configuration.ORIENTATION_PORTRAIT; any other value selects the landscape
       // sizes.
       deviceOrientation = deviceOrientationTemp;
   }
	
	public int getCount() 
	{
	   return showsImages.size();
	}
	
	public Object getItem(int position) 
	{
	   // Item and id are both the position itself, not the MainMenuShows entry.
	   return position;
	}
	
	public long getItemId(int position) 
	{
	   return position;
	}
	
	ImageView imageView;
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_image_view_main,null);
		}
		
		// The ImageView is looked up on every call, recycled rows included, because no holder is
		// kept.
		imageView = (ImageView) convertView.findViewById(R.id.imageView_11);
		
		// Size is reapplied on every call, so recycled views always match this adapter's settings.
		// For example, density type 1 in portrait gives 115 by 70, and codes outside 0 to 3 get
		// 230 by 150 in portrait or 240 by 120 otherwise.
		if (deviceOrientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if (deviceDensityType == 0)
			{
				imageView.setLayoutParams(new GridView.LayoutParams(95, 40));
			} 
			else if (deviceDensityType == 1)
			{
				imageView.setLayoutParams(new GridView.LayoutParams(115, 70));
			}
			else if (deviceDensityType == 2) 
			{
				imageView.setLayoutParams(new GridView.LayoutParams(230, 150));
			}
			else if (deviceDensityType == 3) 
			{
				imageView.setLayoutParams(new GridView.LayoutParams(350, 190));
			}
			else
				imageView.setLayoutParams(new GridView.LayoutParams(230, 150));
		} 
		else
		{
			if (deviceDensityType == 0)
			{
				imageView.setLayoutParams(new GridView.LayoutParams(95, 40));
			} 
			else if (deviceDensityType == 1)
			{
				imageView.setLayoutParams(new GridView.LayoutParams(130, 70));
			} 
			else if (deviceDensityType == 2) 
			{
				
				imageView.setLayoutParams(new GridView.LayoutParams(240, 120));
			} 
			else if (deviceDensityType == 3) {
				
				imageView.setLayoutParams(new GridView.LayoutParams(260, 140));
			}
			else
				imageView.setLayoutParams(new GridView.LayoutParams(240, 120));
		}
		
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		mainMenuShows = showsImages.get(position); 
		// The icon name is used as a drawable resource id, and the icon tag becomes the view's
		// tag.
		imageView.setImageResource(mainMenuShows.getIconName());
        imageView.setTag(mainMenuShows.getIconTag());
        imageView.setBackgroundResource(R.drawable.drawable_btn_bg_image);
        
		return convertView;
	}
}
