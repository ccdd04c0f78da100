/*
 * Shows one episode passed in through the launching Intent: its description, its rating, an image
 * downloaded into the top view, and a button that opens the episode's video in the YouTube app.
 * onCreate reads the serialized episode and the channel name from the extras, creates the image
 * downloader, then calls SetupActivity, which looks up and fills every view.
 * onConfigurationChanged inflates the layout again and reruns SetupActivity on the episode read in
 * onCreate. Breadcrumbs for the crash reporter mark the start and end of each setup step.
 */
package com.weltelin.hindiserials;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.weltelin.hindiserials_classes.EpisodeList;
import com.weltelin.hindiserials_utilities.ImageDownloaderNew;
import com.weltelin.hindiserials_utilities.ImageMapper;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

public class EpisodeSingleViewActivity extends AdWareAdmobActivity 
 {	
	RatingBar ratingBar_episodeRatings;
	TextView textView_episode_description;
	ImageView imageView_episode_image_expand;
	ImageView imageView_episode_ViewStoryVideo;
	EpisodeList singleEpisode;
	UtilityFunctions utilityFunctions;	
	String channelName;
	ImageView imageViewTemp;
	/**
	 * SetupActivity sets this to true and flips it back once the image download has started, so
	 * each setup pass starts exactly one download.
	 */
	boolean isNeedToReDrawImage = false;

	Bitmap bmp =  null;
	ImageMapper imageMapper = null;
	ImageDownloaderNew imageDownloader = null;

    @Override
	   public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.layout_episode_story_view);
	        
	        Crittercism.init(EpisodeSingleViewActivity.this, UtilityFunctions.CRITTERCISM_API_KEY);
	        Crittercism.leaveBreadcrumb("Starting EPISODESINGLEVIEWACITIVITY");
	        
                //Instantiate the utility functions
                utilityFunctions = UtilityFunctions.GetInstance(this);

 
                //Get the intent extras
                singleEpisode = (EpisodeList) getIntent().getSerializableExtra("SingleEpisode");
                channelName = getIntent().getStringExtra("ChannelName");
                
                // Must exist before SetupActivity runs, because SetupActivity always passes the
                // episode image to it.
                imageDownloader = new ImageDownloaderNew();

                SetupActivity();
                
                Crittercism.leaveBreadcrumb("Started EPISODESINGLEVIEWACITIVITY");
	    }
    
    @Override
   	 public void onConfigurationChanged(Configuration newConfig) 
   	 {
   		 super.onConfigurationChanged(newConfig);
   		 // A new layout replaces every view, so all view fields must be looked up again and the
   		 // image downloaded again; the old references would point at views that are no longer
   		 // shown.
   		 setContentView(R.layout.layout_episode_story_view);
   		 SetupActivity();
   	 }

    private void SetupActivity()
    {    
	    Crittercism.leaveBreadcrumb("Setting up activity");
                    LinearLayout linearLayout_Adv_Container = (LinearLayout)findViewById(R.id.linear_layout_adv_container_episode_view);
		    SetupAds(linearLayout_Adv_Container);
		    
        	    imageView_episode_image_expand = (ImageView) findViewById(R.id.imageView_episode_story_view);    	
           	isNeedToReDrawImage = true;
           	
        	    textView_episode_description = (TextView) findViewById(R.id.textView_episode_story_text);    	
        	    // A description that is empty or only whitespace trims to "" and is replaced; the
        	    // replacement is written back into the episode object, so later setup passes show
        	    // "No Description" directly.
        	    if(singleEpisode.getEpisodeDescription().trim().compareToIgnoreCase("") == 0)
        	    {
        		    singleEpisode.setEpisodeDescription("No Description");
        	    }
        	    textView_episode_description.setText(singleEpisode.getEpisodeDescription());
        	    
        	    //Set appropriate sizes and resources per density type
        	    Crittercism.leaveBreadcrumb("Setting up activity In middle");
        	    RelativeLayout.LayoutParams params;
        	    // Each density type pairs an image height in pixels with a text size in sp. For
        	    // example, type 1 gives a 170-pixel-high image and 17 sp text. Any value outside 0
        	    // to 3 falls back to 300 pixels and 20 sp, the same as type 2.
        	    if(UtilityFunctions.GetDeviceDensityType(this) == 0)
                        {
        	    		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,120);
                                textView_episode_description.setTextSize(14);
        		}
        	    else if(UtilityFunctions.GetDeviceDensityType(this) == 1)
        	    {
        	    	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,170);
                        textView_episode_description.setTextSize(17);
                       
        	    }
        	    else if(UtilityFunctions.GetDeviceDensityType(this) == 2)
        	    {
        	    	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,300);
                        textView_episode_description.setTextSize(20);
        	    }
        	    else if(UtilityFunctions.GetDeviceDensityType(this) == 3)
        	    {
        	    	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,330);
                        textView_episode_description.setTextSize(20);
        	    }
        	    else
        	    {
        	    	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,300);
                        textView_episode_description.setTextSize(20);
        	    }
        	    imageView_episode_image_expand.setLayoutParams(params);               	   
        	    
        	    
        	    float rating;
        	    try
        	    {
                            ratingBar_episodeRatings = (RatingBar) findViewById(R.id.ratingBar_episodeRating);
     	        	    // The rating is stored as a string, so "4.5" parses to 4.5; a string that
     	        	    // is not a number, or a null one, throws, and the catch shows 3 instead.
     	        	    rating = Float.valueOf(singleEpisode.getEpisodeRating());
        	    }
        	    catch(Exception E)
        	    {
        	    	String errorMessage = E.getMessage();
        	    	Log.e("EpisodeSingleActivity", "Error Occured: "+errorMessage);
        	    	rating = 3;
        	    }
        	    ratingBar_episodeRatings.setRating(rating);
        	    
        	    
        	    imageView_episode_ViewStoryVideo = (ImageView)findViewById(R.id.imageView_episode_story_watch);
        	    imageView_episode_ViewStoryVideo.setOnClickListener(new View.OnClickListener() 
        	    {
					
					@Override
					public void onClick(View v) 
					{
						// The app is checked first so that a device without YouTube gets the
						// message at once. The vnd.youtube scheme with the video ID asks the
						// YouTube app itself to play the video. If starting it still fails, the
						// same message is shown.
						boolean isYoutubeInstalled = utilityFunctions.IsPackageInstalled(EpisodeSingleViewActivity.this, "com.google.android.youtube");
						if(isYoutubeInstalled)
						{
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://"+singleEpisode.getEpisodeVideoID()));
							try 
							{
							 	startActivity(intent);
							}
							catch(Exception e)
							{
								e.printStackTrace();
								Toast.makeText(EpisodeSingleViewActivity.this, "You need Youtube installed on your device", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(EpisodeSingleViewActivity.this, "You need Youtube installed on your device", Toast.LENGTH_LONG).show();
						}
					}
				});
        	    
        	    if(isNeedToReDrawImage == true)
        	    {
                	    Crittercism.leaveBreadcrumb("Need new image");
                	    imageDownloader.download(singleEpisode.getEpisodeImage(), imageView_episode_image_expand, false, 0, 0);
                	    // Resets the flag to false after the download has been started.
                	    isNeedToReDrawImage = !isNeedToReDrawImage;
        	    }
        	    Crittercism.leaveBreadcrumb("Setting up activity Done");
    }


    @Override
protected void onResume() {
	super.onResume();	
	// Hands the utility object this activity again as its context each time the activity returns
	// to the foreground.
	utilityFunctions.SetContext(this);
}
    
    @Override
    public void onDestroy()
    {
    		super.onDestroy();
		
		bmp = null;
		// Clears the drawables under the root layout of this screen through the superclass helper,
		// and then requests a garbage collection so their memory can be reclaimed sooner.
		super.unbindDrawables(findViewById(R.id.relativeLayout_main_single_episode));
		System.gc();
    }
}
