/*
 * Feeds a Gallery with one ImageView per show, loading each show's picture on a background task
 * and keeping the bitmaps in a SparseArray keyed by position. getView builds a new view every
 * time. If the position is already cached, the bitmap is shown at once. Otherwise a LoadImages
 * task reads the picture through ReadGalleryShowImageFromSDCard and, if the view still exists,
 * caches and displays it. The cell size comes from the density type, and the constructor and the
 * task use the same values.
 */
package com.weltelin.hindiserials_adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.crittercism.app.Crittercism;
import com.weltelin.hindiserials.R;
import com.weltelin.hindiserials_classes.Shows;
import com.weltelin.hindiserials_utilities.ImageMapper;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImageGalleryAdapter extends BaseAdapter
{
  Context context;
  LoadImages loadImages;
  
  /**
   * Bitmaps by position. Entries are added only in onPostExecute, on the main thread, and are
   * never removed, so they last as long as the adapter.
   */
  SparseArray<Bitmap> imageContainer;
  public Integer channelImage;
  UtilityFunctions utilityFunctions;
  
  int mGalleryItemBackground;
  int deviceDensityType = -1;
  
  ImageView imageView_ShowPic;
  ImageMapper imageMapper = new ImageMapper();
  
  ArrayList<Shows> showsList;
  private int imageWidth = 0, imageHeight = 0;
  
  public ImageGalleryAdapter (Context _context, String channelName, ArrayList<Shows> _showsList) 
  {
	Crittercism.leaveBreadcrumb("Initializing ImageGalaryAdapter");
	imageContainer =  new SparseArray<Bitmap>();
	
    this.context = _context;
    // The styled attributes must be recycled after the first entry's resource id is read; 0 is
    // used if the theme does not set it.
    TypedArray attributes = context.obtainStyledAttributes(R.styleable.HelloGallery);
    mGalleryItemBackground = attributes.getResourceId(0, 0);
    attributes.recycle();
    
    this.showsList	= _showsList;
    
    utilityFunctions = UtilityFunctions.GetInstance(_context);
    channelImage = utilityFunctions.currentChannelImage;
    
    deviceDensityType = UtilityFunctions.GetDeviceDensityType(context);
    
    // For example, density type 2 gives 350 by 230; codes outside 0 to 3 get 300 by 180.
    switch (deviceDensityType) 
	{
	case 0:
		imageWidth = 130;
		imageHeight = 80;
		break;
	case 1:
		imageWidth = 210;
		imageHeight = 130;
		
		break;
	case 2:
		imageWidth = 350;
		imageHeight = 230;
		
		break;
	case 3:
		imageWidth = 440;
		imageHeight = 280;
		
		break;
		
	default:
		imageWidth = 300;
		imageHeight = 180;
		
		break;
	}
    
    Crittercism.leaveBreadcrumb("ImageGalaryAdapter Initialized");
  }

  public int getCount() 
  {
	// A null list still reports one item, which getView tags with the string null; an empty list
	// reports none.
	if (showsList == null) 
		return 1;
	else
		return showsList.size();
  }

  public Object getItem(int position) 
  {
    return position;
  }

  public long getItemId(int position) 
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) 
  {	  
	  // There is no recycling: convertView is ignored, and a fresh view is made on every call.
	  imageView_ShowPic = new ImageView(context);
	  
	  if(showsList== null || showsList.size() == 0)
		  imageView_ShowPic.setTag("null");
	  else 
		  imageView_ShowPic.setTag(showsList.get(position).getShowLink());
	  
	  imageView_ShowPic.setBackgroundResource(mGalleryItemBackground);
	  
	  // The cached branch sets the size here because the view is new; the uncached branch gets its
	  // size when the task finishes.
	  if(imageContainer.indexOfKey(position) > -1)
	  {
		   imageView_ShowPic.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
		   imageView_ShowPic.setImageBitmap(imageContainer.get(position));
		   imageView_ShowPic.setScaleType(ImageView.ScaleType.FIT_XY);
	  }
	  else
	  {
		  loadImages = new LoadImages(imageView_ShowPic, position);
		  // With no show list the single item has no show name to load.
		  loadImages.execute(showsList == null ? null : showsList.get(position).getShowName());
	  }
	   
		   
   return imageView_ShowPic;
  }
  
  class LoadImages extends AsyncTask<String, Void, Bitmap> 
  {
	File file;
	/**
	 * Held weakly so a pending task does not keep a discarded view alive; if the view has been
	 * collected, the result is neither cached nor shown.
	 */
	private WeakReference<ImageView> imageViewRef = null;
	Bitmap bitmapTemp = null;
	int imagePosition = -1;
	
	public LoadImages(ImageView imageView, int position) 
	{
		imageViewRef = new WeakReference<ImageView>(imageView);
		imagePosition = position;
	}
	
	@Override
	protected Bitmap doInBackground(String... params) 
	{
		bitmapTemp=utilityFunctions.ReadGalleryShowImageFromSDCard(params[0]);
		return bitmapTemp;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) 
	{
		  ImageView imageView = imageViewRef.get();

		  if(imageView!=null)
		  {
			  // The first bitmap stored for a position is kept. A later task for the same position
			  // still shows its own bitmap but does not replace the cached one.
			  if(imageContainer.indexOfKey(imagePosition) < 0)
			  {
				 imageContainer.put(imagePosition, bitmap);
			  }
			  
			  if (deviceDensityType == 0)
			  {
				  imageView.setLayoutParams(new Gallery.LayoutParams(130, 80));
			  } 
			  else if(deviceDensityType == 1)
			  {
				  imageView.setLayoutParams(new Gallery.LayoutParams(210, 130));
			  }
			  else if (deviceDensityType == 2) 
			  {
				  imageView.setLayoutParams(new Gallery.LayoutParams(350, 230));
			  }
			  else if (deviceDensityType == 3) 
			  {
				  imageView.setLayoutParams(new Gallery.LayoutParams(440, 280));
			  }
			  else
			  {
				  imageView.setLayoutParams(new Gallery.LayoutParams(300, 180));
			  }
			  
			  imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			  imageView.setImageBitmap(bitmap);
		  }
	}
  }
  
}
