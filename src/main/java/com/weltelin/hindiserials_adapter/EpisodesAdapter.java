/*
 * Renders episode rows for a ListView from a caller-owned list of EpisodeList items, reusing
 * inflated rows through a ViewHolder kept in each row's tag. A normal row shows a thumbnail
 * fetched by ImageDownloaderNew at a size picked from the density type, plus the title, duration
 * and count. The last row may instead be drawn with only its title, depending on which screen
 * built the adapter and on two flags given at construction. ChangeEmptyList later changes one of
 * those flags, and the change takes effect the next time the last row is bound.
 */
package com.weltelin.hindiserials_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.crittercism.app.Crittercism;
import com.weltelin.hindiserials_classes.EpisodeList;
import com.weltelin.hindiserials_utilities.ImageDownloaderNew;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.util.ArrayList;

public class EpisodesAdapter extends ArrayAdapter<EpisodeList>
{
	ArrayList<EpisodeList> episodesList;
	EpisodeList episodeTemp = null;
	private LayoutInflater mInflater;
	boolean isIgnoreRow = false;
	String ignoreString = "";
	int[] showImages = new int[0];
	LinearLayout layoutAdv;
	int positionX;
	
	private Context context;   
	
	/**
	 * Identifies the screen that created the adapter; only SHOWS, GALLERY, FAV_SHOWS and
	 * FAV_EPISODES affect the last row.
	 */
	UtilityFunctions.e_ParentActivityName m_parentActivity;
	/**
	 * Thumbnail size in pixels handed to the downloader, set once in the constructor.
	 */
	int targetWidth = 0,targetHeight =0;
	ImageDownloaderNew imageDownloader; 
	
	/**
	 * Together with m_isEpisodeListEmpty and m_parentActivity, this decides whether the last row
	 * shows only its title; see getView.
	 */
	boolean m_canRequestMoreEpisodes = false;
	boolean m_isEpisodeListEmpty = false;
	
	public EpisodesAdapter(Context ctx, int textViewResourceId,
			ArrayList<EpisodeList> _episodesList, UtilityFunctions.e_ParentActivityName a_parentActivityTemp,
			boolean a_canRequestMoreEpisodes, boolean a_isEpisodeListEmpty) 
	{
		super(ctx, textViewResourceId, _episodesList);
		
		Crittercism.leaveBreadcrumb("Intializing EpisodeAdapter");
		
		episodesList = _episodesList; 
		context = ctx;
		m_parentActivity = a_parentActivityTemp;
		m_canRequestMoreEpisodes = a_canRequestMoreEpisodes;
		m_isEpisodeListEmpty = a_isEpisodeListEmpty;
		
		imageDownloader = new ImageDownloaderNew();
		
		// Density codes 2 and 3 and any unknown value all get 110 by 70; only codes 0 and 1 give a
		// smaller thumbnail.
		switch (UtilityFunctions.GetDeviceDensityType(ctx)) 
		{
		case 0:
			targetHeight = 50;
			targetWidth = 70;
			break;
		case 1:
			targetHeight = 60;
			targetWidth = 90;
			break;
		case 2:
			targetHeight = 70;
			targetWidth = 110;
			break;
		case 3:
			targetHeight = 70;
			targetWidth = 110;
			break;
		default:
			targetHeight = 70;
			targetWidth = 110;
			break;
		}
		
		Crittercism.leaveBreadcrumb("Intialized EpisodeAdapter");
	}
	/**
	 * Sets m_canRequestMoreEpisodes and leaves m_isEpisodeListEmpty as given. Nothing notifies the
	 * list, so the last row changes only when getView binds it again.
	 */
	public void ChangeEmptyList (boolean newFlag)
	{
		m_canRequestMoreEpisodes = newFlag;
	}
	@Override
	public int getCount() 
	{	
		return episodesList.size();		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		try
		{
			ViewHolder holder;
	        if (convertView == null) 
	        {
	        	// Views are found once per inflated row and cached in the holder stored as the
	        	// row's tag, so recycled rows skip findViewById.
	        	mInflater = (LayoutInflater) context
	        			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	           
	        	
	            convertView = mInflater.inflate(R.layout.layout_row_episode_list, null);
	            
	            holder = new ViewHolder();
	            
	            holder.textView_EpisodeCountLabel = (TextView)convertView.findViewById(R.id.textView_episode_count_txt);
	            holder.imageView_EpisodePic	 = (ImageView) convertView.findViewById(R.id.imageView_episode_pic);
	            holder.textView_EpisodeTitle = (TextView) convertView.findViewById(R.id.textView_episode_title);
	            holder.textView_EpisodeDuration = (TextView) convertView.findViewById(R.id.textView_episode_duration);
	            holder.textView_EpisodeCount = (TextView) convertView.findViewById(R.id.textView_episode_count);
	             
	            convertView.setTag(holder);
	        } 
	        else 
	        {
	        	holder = (ViewHolder) convertView.getTag();
	        }
	        
	        isIgnoreRow = false;
            episodeTemp = episodesList.get(position);
            
            // The last row shows only its title in two cases: from SHOWS, GALLERY or FAV_SHOWS
            // when the list is not empty and more episodes can be requested, or from FAV_EPISODES
            // when the list is empty and no more can be requested. For example, a five-item list
            // from SHOWS with empty=false and canRequest=true draws row 4 with its title alone.
            if(position == (episodesList.size()-1)) // Check for last Row
            {
            	if( ((m_parentActivity == UtilityFunctions.e_ParentActivityName.SHOWS)|| (m_parentActivity == UtilityFunctions.e_ParentActivityName.GALLERY)|| (m_parentActivity == UtilityFunctions.e_ParentActivityName.FAV_SHOWS))&& 
            		(!m_isEpisodeListEmpty)&& (m_canRequestMoreEpisodes))
            	{
            		// The other views are hidden rather than removed; because rows are recycled,
            		// every other branch must set them back to VISIBLE.
            		holder.textView_EpisodeCountLabel.setVisibility(View.GONE);
        			holder.imageView_EpisodePic.setVisibility(View.GONE);
            		holder.textView_EpisodeDuration.setVisibility(View.GONE);
        			holder.textView_EpisodeCount.setVisibility(View.GONE);
        			// This title is not trimmed, and no thumbnail download is started.
        			holder.textView_EpisodeTitle.setText(episodeTemp.getEpisodeTitle());
            	}
            	else if((m_parentActivity == UtilityFunctions.e_ParentActivityName.FAV_EPISODES)&& (m_isEpisodeListEmpty)&& (!m_canRequestMoreEpisodes))
            	{
            		holder.textView_EpisodeCountLabel.setVisibility(View.GONE);
        			holder.imageView_EpisodePic.setVisibility(View.GONE);
            		holder.textView_EpisodeDuration.setVisibility(View.GONE);
        			holder.textView_EpisodeCount.setVisibility(View.GONE);
        			holder.textView_EpisodeTitle.setText(episodeTemp.getEpisodeTitle());
            	}
            	else
            	{
            		holder.textView_EpisodeCountLabel.setVisibility(View.VISIBLE);
	    			holder.imageView_EpisodePic.setVisibility(View.VISIBLE);
	    			// Height is passed before width.
	    			imageDownloader.download(episodeTemp.getEpisodeThumbnail(), holder.imageView_EpisodePic, true,targetHeight,targetWidth);
	        		holder.textView_EpisodeTitle.setVisibility(View.VISIBLE);
	        		// trim needs a non-null title; a null would throw, be caught below, and leave
	        		// the row partly bound.
	        		holder.textView_EpisodeTitle.setText(episodeTemp.getEpisodeTitle().trim());
	        		holder.textView_EpisodeDuration.setVisibility(View.VISIBLE);
	        		holder.textView_EpisodeDuration.setText(episodeTemp.getEpisodeDuration());
	        		holder.textView_EpisodeCount.setVisibility(View.VISIBLE);	
	        		holder.textView_EpisodeCount.setText(episodeTemp.getEpisodeCount());
            	}
            }
            else
            {
            	//Populate Values in ListView Row
            	holder.textView_EpisodeCountLabel.setVisibility(View.VISIBLE);
    			// Each view is set VISIBLE again because a recycled row may come from a last row
    			// that showed only its title.
    			holder.imageView_EpisodePic.setVisibility(View.VISIBLE);
        		imageDownloader.download(episodeTemp.getEpisodeThumbnail(), holder.imageView_EpisodePic, true,targetHeight,targetWidth);
        		holder.textView_EpisodeTitle.setVisibility(View.VISIBLE);
        		holder.textView_EpisodeTitle.setText(episodeTemp.getEpisodeTitle().trim());
        		holder.textView_EpisodeDuration.setVisibility(View.VISIBLE);
        		holder.textView_EpisodeDuration.setText(episodeTemp.getEpisodeDuration());
        		holder.textView_EpisodeCount.setVisibility(View.VISIBLE);	
        		holder.textView_EpisodeCount.setText(episodeTemp.getEpisodeCount());
            }
        }
		catch (Exception e) 
		{
			// Any failure is logged and the row is still returned, partly bound, or null if
			// inflation itself failed.
			Log.e("EpisodesAdapter", "Error: "+e.getMessage());
		}
        return  convertView;
	}
	
	//Class for caching View of each ListView Row specified in Layout
	public static class ViewHolder 
	{
		public TextView textView_EpisodeCountLabel;
		public ImageView imageView_EpisodePic;
		public TextView textView_EpisodeTitle;
		public TextView textView_EpisodeDuration;
		public TextView textView_EpisodeCount;
	}
}
