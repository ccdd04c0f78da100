package com.weltelin.hindiserials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.google.ads.AdView;
import com.weltelin.hindiserials_classes.EpisodeList;
import com.weltelin.hindiserials_classes.ImageMapperChannel;
import com.weltelin.hindiserials_classes.ScheduleShow;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChannelsTest extends PhoneTest
{
	// Taps a cell of a grid as the user does.
	static void Tap(GridView grid, int position)
	{
		View cell = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(cell, position, 0);
	}

	// The channel screen as the channels grid opens it
	static Intent OpenChannel(int position)
	{
		ChannelMainActivity channels = Robolectric.buildActivity(ChannelMainActivity.class).setup().get();
		Tap((GridView) channels.findViewById(R.id.gridview_channels), position);
		return shadowOf(channels).getNextStartedActivity();
	}

	static ShowsMainActivity StartChannel(int position)
	{
		return Robolectric.buildActivity(ShowsMainActivity.class, OpenChannel(position)).setup().get();
	}

	// Taps the option of the channel screen with that tag and returns what it opens.
	static Intent TapOption(ShowsMainActivity channel, String tag)
	{
		GridView options = (GridView) channel.findViewById(R.id.gridview_channelChart);
		for (int i = 0; i < options.getAdapter().getCount(); i++)
		{
			if (tag.equals(options.getAdapter().getView(i, null, options).getTag()))
			{
				Tap(options, i);
			}
		}
		Settle();
		return shadowOf(channel).getNextStartedActivity();
	}

	@Test
	public void ChannelsGridOpensTheTappedChannel()
	{
		ChannelMainActivity channels = Robolectric.buildActivity(ChannelMainActivity.class).setup().get();
		GridView grid = (GridView) channels.findViewById(R.id.gridview_channels);
		assertEquals(8, grid.getAdapter().getCount());
		Tap(grid, 1);
		Intent opened = shadowOf(channels).getNextStartedActivity();
		assertEquals(ShowsMainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("zeetv", opened.getStringExtra("SelectedChannel"));
		assertEquals("zeetv", ((ImageMapperChannel) opened.getSerializableExtra("channelData")).getChannelName());
		assertEquals("zeetv", UtilityFunctions.GetInstance(channels).currentChannel);
		assertEquals(R.drawable.channel_zeetv, UtilityFunctions.GetInstance(channels).currentChannelImage);
	}

	@Test
	public void ChannelScreenShowsTitleOptionsAndAdBanner()
	{
		ShowsMainActivity channel = StartChannel(0);
		assertEquals("colorstv", channel.getSupportActionBar().getTitle());
		GridView options = (GridView) channel.findViewById(R.id.gridview_channelChart);
		String tags = "";
		for (int i = 0; i < options.getAdapter().getCount(); i++)
		{
			tags += options.getAdapter().getView(i, null, options).getTag() + " ";
		}
		assertEquals("shows schedule justin favorites ", tags);
		LinearLayout ads = (LinearLayout) channel.findViewById(R.id.linear_layout_adv_container_main_menu);
		assertTrue(ads.getChildAt(0) instanceof AdView);
	}

	@Test
	public void ScheduleComesFromTheAppServer()
	{
		Intent opened = TapOption(StartChannel(0), "schedule");
		assertEquals(ShowsScheduleActivity.class.getName(), opened.getComponent().getClassName());
		ArrayList<ScheduleShow> schedule = (ArrayList<ScheduleShow>) opened.getSerializableExtra("ScheduleList");
		assertEquals("Balika Vadhu", schedule.get(0).getShowName());
		assertEquals("7:30 PM", schedule.get(0).getShowTiming());

		ShowsScheduleActivity screen = Robolectric.buildActivity(ShowsScheduleActivity.class, opened).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_main_shows_schedule_list);
		assertEquals(4, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, first.findViewById(R.id.textView_shows_schedule_now_playing).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.textView_shows_schedule_now_playing).getVisibility());

		// a channel the server has no schedule for
		assertNull(TapOption(StartChannel(5), "schedule"));
		assertEquals("Unable to get Schedule. Please try again later", LatestToast());
	}

	@Test
	public void JustInListsTheChannelsLatestUploads()
	{
		Intent opened = TapOption(StartChannel(0), "justin");
		assertEquals(EpisodesActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("JUST IN", opened.getStringExtra("topBarName"));
		assertEquals(UtilityFunctions.e_ParentActivityName.JUST_IN, opened.getSerializableExtra("parentActivity"));
		ArrayList<EpisodeList> episodes = (ArrayList<EpisodeList>) opened.getSerializableExtra("EpisodesList");
		assertEquals(4, episodes.size());
		assertEquals("ctvUp0001", episodes.get(0).getEpisodeVideoID());
		assertEquals("21:50", episodes.get(0).getEpisodeDuration());
		assertEquals("http://i.ytimg.com/vi/ctvUp0001/default.jpg", episodes.get(0).getEpisodeThumbnail());

		assertNull(TapOption(StartChannel(5), "justin"));
		assertEquals("Unable to receive JustIn for this show. Please try again.", LatestToast());
	}

	@Test
	public void ShowsOptionOpensTheNewAndOldTabs()
	{
		Intent opened = TapOption(StartChannel(0), "shows");
		assertEquals(ShowsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("colorstv", opened.getStringExtra("SelectedChannel"));
		ShowsActivity shows = Robolectric.buildActivity(ShowsActivity.class, opened).setup().get();
		ViewFlipper tabs = (ViewFlipper) shows.findViewById(R.id.viewFlipper_shows_list);
		assertEquals(0, tabs.getDisplayedChild());
		shows.findViewById(R.id.button_shows_list_old_shows).performClick();
		assertEquals(1, tabs.getDisplayedChild());
		shows.findViewById(R.id.button_shows_list_new_shows).performClick();
		assertEquals(0, tabs.getDisplayedChild());
	}
}
