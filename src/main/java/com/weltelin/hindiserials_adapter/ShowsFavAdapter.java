/*
 * Fills a list of favourite shows with rows of thumbnail, expand icon and title, reading each
 * thumbnail from external storage every time a row is bound. A list holding a single entry named
 * NOSHOWFOUND, in any case, is shown as a message row with the image and expand icon hidden and
 * only the title visible. Rows are recycled through a ViewHolder tag. The message row replaces its
 * tag with a string, so it is never taken as a holder.
 */
package com.weltelin.hindiserials_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.weltelin.hindiserials_classes.ShowsFav;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.util.ArrayList;

public class ShowsFavAdapter extends ArrayAdapter<ShowsFav>
{	
	ArrayList<ShowsFav> showsFavList;
	Context context;
	ShowsFav showsFav;
	UtilityFunctions utilityFunction;

	public ShowsFavAdapter(Context contextTemp, ArrayList<ShowsFav> showsFavListTemp)
	{
		// The list is kept in a field, and getCount and getView read it rather than the
		// ArrayAdapter's own storage, which this constructor leaves empty.
		super(contextTemp, 1);
		context = contextTemp;
		showsFavList = showsFavListTemp;
		utilityFunction = UtilityFunctions.GetInstance(context);
	}

	@Override
	public int getCount()
	{
		return showsFavList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		LayoutInflater inflater;
		
		try
		{
			Log.d("ShowsFavAdapter", "1");
			
			// The placeholder row's tag is its name, not a ViewHolder, so that row is not reused
			if(convertView == null || !(convertView.getTag() instanceof ViewHolder))
			{
				Log.d("ShowsFavAdapter", "2");
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.layout_row_shows_list, null);
				holder = new ViewHolder();
				Log.d("ShowsFavAdapter", "3");
				
				holder.imageView_ShowPic = (ImageView) convertView.findViewById(R.id.imageView_show_pic);
				holder.imageView_expand = (ImageView) convertView.findViewById(R.id.imageView_expand_show);
				holder.textView_ShowTitle = (TextView) convertView.findViewById(R.id.textView_shows_title);
				Log.d("ShowsFavAdapter", "4");
				convertView.setTag(holder);//setting up viewholder in convertview 				
				Log.d("ShowsFavAdapter", "5");
			}
			else
			{//if view was present then while scrolling up & down the adapter refills the view from convertview(viewholder)
				Log.d("ShowsFavAdapter", "6");
				holder = (ViewHolder) convertView.getTag();
				Log.d("ShowsFavAdapter", "7");
			}

			showsFav = showsFavList.get(position);
			Log.d("ShowsFavAdapter", "8");
			// Only a one-entry list triggers the message row; a NOSHOWFOUND entry among other
			// shows is drawn as an ordinary show.
			if(showsFavList.size() == 1 && showsFav.getShowName().compareToIgnoreCase("NOSHOWFOUND") == 0)
			{
				Log.d("ShowsFavAdapter", "9");
				holder.imageView_ShowPic.setVisibility(View.GONE);
				// The tag is now a String, so this view is inflated anew when it is reused.
				convertView.setTag(showsFav.getShowName());
				Log.d("ShowsFavAdapter", "10");				
				holder.imageView_expand.setVisibility(View.GONE);
				Log.d("ShowsFavAdapter", "11");
			}
			else
			{
				Log.d("ShowsFavAdapter", "12");
				holder.imageView_ShowPic.setVisibility(View.VISIBLE);
				// The file is read each time the row is bound, on the UI thread and with no cache.
				// A null result from the read clears the image.
				holder.imageView_ShowPic.setImageBitmap(utilityFunction.ReadThumbShowImageFromSDCard(showsFav.getShowName()));
				Log.d("ShowsFavAdapter", "13");
				holder.imageView_ShowPic.setTag(showsFav.getShowName());
				Log.d("ShowsFavAdapter", "14");
				holder.imageView_expand.setVisibility(View.VISIBLE);
				Log.d("ShowsFavAdapter", "15");
			}
			
			Log.d("ShowsFavAdapter", "16");
			// The title is set for both the message row and ordinary rows.
			holder.textView_ShowTitle.setText(showsFav.getShowTitle());
		}
		catch(Exception E)
		{
			// Errors are logged, and the row is returned as far as it was filled.
			Log.e("ShowsFavAdapter", "Error: " + E.getMessage());
		}

		return convertView;
	}	

	public static class ViewHolder
	{
		//Holds the row's views so a recycled convertView can reuse them 
		//through convertView.setTag(holder) / getTag().
		
		public ImageView imageView_ShowPic;
		public ImageView imageView_expand;
		public TextView textView_ShowTitle;
	}
}
