/*
 * Lists a channel's schedule entries in a ListView, caching a ViewHolder in each row's tag to
 * avoid repeated view lookups. Every row shows the same channel image, looked up from the channel
 * name given at construction, next to the show's name and timing. Only the first row displays the
 * now-playing label.
 */
package com.weltelin.hindiserials_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.weltelin.hindiserials_classes.ScheduleShow;
import com.weltelin.hindiserials_utilities.ImageMapper;

import java.util.ArrayList;

public class ShowScheduleAdpater extends ArrayAdapter<ScheduleShow> {
	ArrayList<ScheduleShow> showScheduleList;
	private ScheduleShow scheduleShow;
	private LayoutInflater mInflater;
	private Context context;
	ImageMapper imageMapper = new ImageMapper();
	String channelName;

	public ShowScheduleAdpater(Context ctx, int textViewResourceId,
			ArrayList<ScheduleShow> _showScheduleList, String channelNm) {
		super(ctx, textViewResourceId, _showScheduleList);
		showScheduleList = _showScheduleList;
		context = ctx;
		channelName = channelNm;
	}

	@Override
	public int getCount() {
		// Reads the caller's list directly, so the list's current size is reported.
		return showScheduleList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			if (convertView == null) {
				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = mInflater.inflate(R.layout.layout_row_shows_schedule_list, null);
				holder = new ViewHolder();

				holder.imageView_showPic =  (ImageView) convertView.findViewById(R.id.imageView_show_schedule_pic);
				holder.textView_showTitle = (TextView) convertView.findViewById(R.id.textView_shows_schedule_title);
				holder.textView_showTimings = (TextView) convertView.findViewById(R.id.textView_shows_schedule_timings);
				holder.textView_now_playing = (TextView) convertView.findViewById(R.id.textView_shows_schedule_now_playing);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			scheduleShow = showScheduleList.get(position);

			// ImageMapper resolves the channel name to a drawable resource id each time a row is
			// bound.
			holder.imageView_showPic.setImageResource(imageMapper.GetChannelImage(channelName));
			holder.textView_showTitle.setText(scheduleShow.getShowName());
			holder.textView_showTimings.setText(scheduleShow.getShowTiming());
			
			// Visibility is set in both branches because a recycled row that last showed position
			// 0 would otherwise keep its label visible.
			if(position == 0)
			{
				holder.textView_now_playing.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.textView_now_playing.setVisibility(View.GONE);
			}
			
			holder.imageView_showPic.setScaleType(ImageView.ScaleType.FIT_XY);
		} 
		catch (Exception e) 
		{
			// Errors are printed and the row is returned as far as it got; if inflation failed,
			// convertView is null.
			e.printStackTrace();
		}
		return convertView;
	}

	// Class for caching View of each ListView Row specified in Layout
	public static class ViewHolder 
	{
		public ImageView imageView_showPic;
		public TextView textView_showTitle;
		public TextView textView_showTimings;
		public TextView textView_now_playing;
	}
}
