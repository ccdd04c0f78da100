/*
 * Shows the channels grid with an ad banner. A tap records the chosen channel name and its image
 * on the shared UtilityFunctions singleton, then starts ShowsMainActivity with the channel data at
 * the tapped position and the name as extras. onResume points the singleton back at this activity,
 * since other screens calling GetInstance change its context.
 */
package com.weltelin.hindiserials;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.crittercism.app.Crittercism;
import com.weltelin.hindiserials_adapter.ChannelAdapter;
import com.weltelin.hindiserials_utilities.ImageMapper;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

/**
 * Grid of the channels. A tap makes that channel the current one and opens its screen.
 */
public class ChannelMainActivity extends AdWareAdmobActivity{

	UtilityFunctions utilityFunctions;

	ImageMapper imageMapper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_channel_main);

		Crittercism.init(this, UtilityFunctions.CRITTERCISM_API_KEY);
		Crittercism.leaveBreadcrumb("STARTING CHANNELMAINACTIVITY");
		utilityFunctions = UtilityFunctions.GetInstance(this);
		imageMapper = new ImageMapper();

		LinearLayout linearLayout_Adv_Container = (LinearLayout)findViewById(R.id.linear_layout_adv_container_channels);
		SetupAds(linearLayout_Adv_Container);

		GridView gridView = (GridView)findViewById(R.id.gridview_channels);
		gridView.setAdapter(new ChannelAdapter(this));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cell's tag holds the channel name.
				utilityFunctions.currentChannel = view.getTag().toString();
				// The name must be set first, as the image is looked up from it.
				utilityFunctions.currentChannelImage = imageMapper.GetChannelImage(utilityFunctions.currentChannel);
				Crittercism.leaveBreadcrumb("Clicked on Channel: " + utilityFunctions.currentChannel);

				Intent mainIntent = new Intent().setClass(ChannelMainActivity.this, ShowsMainActivity.class);
				// The channel data is taken by grid position while the name comes from the cell's
				// tag, so both rely on the grid's cells being in the order of ImageMapper's
				// channel data; tapping position 1 gives zeetv for both.
				mainIntent.putExtra("channelData", ImageMapper.GetChannelDataAtIndex(position));
				mainIntent.putExtra("SelectedChannel", utilityFunctions.currentChannel);
				startActivity(mainIntent);
			}
		});
	}

	protected void onResume() {
		super.onResume();
		// GetInstance sets the context only when this screen is created; coming back from another
		// screen needs this call so the singleton and its GetData use this activity again.
		utilityFunctions.SetContext(this);
	}
}
