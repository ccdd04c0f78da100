/*
 * Robolectric tests that walk the app as the user does: the channel grid opens a channel screen,
 * whose options open the schedule, the Just In episodes and the shows tabs; the shows list loads
 * thumbnails and takes a long press to add a favourite; and a channel without shows offers Just In
 * from its gallery. Helpers build each screen from the intent the previous screen started, so the
 * shared UtilityFunctions singleton holds the channel just as a real tap leaves it.
 */
package com.weltelin.hindiserials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.google.ads.AdView;
import com.weltelin.hindiserials_classes.EpisodeList;
import com.weltelin.hindiserials_classes.ImageMapperChannel;
import com.weltelin.hindiserials_classes.ScheduleShow;
import com.weltelin.hindiserials_classes.Shows;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

public class ChannelsTest extends PhoneTest
{
	// Taps a cell of a grid as the user does.
	static void Tap(GridView grid, int position)
	{
		// Building the cell through the adapter gives it the tag the click listener reads as the
		// channel name.
		View cell = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(cell, position, 0);
	}

	// The channel screen as the channels grid opens it
	static Intent OpenChannel(int position)
	{
		ChannelMainActivity channels = Robolectric.buildActivity(ChannelMainActivity.class).setup().get();
		Tap((GridView) channels.findViewById(R.id.gridview_channels), position);
		// Returns null when the tap started nothing.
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
			// Options are matched by tag rather than position; when no tag matches, nothing is
			// tapped and the caller gets null.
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
		// Eight channels; position 1 is zeetv.
		assertEquals(8, grid.getAdapter().getCount());
		Tap(grid, 1);
		Intent opened = shadowOf(channels).getNextStartedActivity();
		assertEquals(ShowsMainActivity.class.getName(), opened.getComponent().getClassName());
		// The name reaches the next screen three ways, as an extra, inside the channel data and on
		// the singleton, and all of them must agree.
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
		// Each tag is followed by a space, so the expected string pins both the four options and
		// their order.
		assertEquals("shows schedule justin favorites ", tags);
		LinearLayout ads = (LinearLayout) channel.findViewById(R.id.linear_layout_adv_container_main_menu);
		// The banner is expected as the container's first child.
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
		// Four schedule rows: the first shows the now-playing label, the second hides it.
		assertEquals(View.VISIBLE, first.findViewById(R.id.textView_shows_schedule_now_playing).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.textView_shows_schedule_now_playing).getVisibility());

		// a channel the server has no schedule for
		assertNull(TapOption(StartChannel(5), "schedule"));
		// A failed fetch starts nothing and tells the user with this toast instead.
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
		// The thumbnail is the video id with the first suffix of UtilityFunctions.GetImageLinks,
		// /default.jpg, on the ytimg address.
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
		// Tab 0 holds the new shows and tab 1 the old; each button flips to its own tab, and
		// pressing new again returns to 0.
		assertEquals(0, tabs.getDisplayedChild());
		shows.findViewById(R.id.button_shows_list_old_shows).performClick();
		assertEquals(1, tabs.getDisplayedChild());
		shows.findViewById(R.id.button_shows_list_new_shows).performClick();
		assertEquals(0, tabs.getDisplayedChild());
	}

	// The shows screen as the channel screen opens it, with a list of that many shows: the first
	// is uttaran, the last a show the server has no thumbnail for.
	static ActivityController<ShowsActivity> StartShows(int count)
	{
		ArrayList<Shows> shows = new ArrayList<Shows>();
		for (int i = 0; i < count; i++)
		{
			Shows show = new Shows();
			// For count 20, row 0 is uttaran, rows 1 to 18 balika_vadhu and row 19 no_such_show;
			// for count 2 only uttaran and no_such_show.
			show.setShowName(i == 0 ? "uttaran" : i == count - 1 ? "no_such_show" : "balika_vadhu");
			show.setShowTitle(show.getShowName());
			show.setShowLink(EpisodesTest.PLAYLIST);
			shows.add(show);
		}
		// Opening channel 0 first leaves the singleton's current channel as colorstv, as the real
		// path would, before the shows screen is built from a hand-made intent.
		OpenChannel(0);
		Intent intent = new Intent(context(), ShowsActivity.class);
		intent.putExtra("SelectedChannel", "colorstv");
		intent.putExtra("ShowsList", shows);
		intent.putExtra("ShowsListOld", new ArrayList<Shows>());
		return Robolectric.buildActivity(ShowsActivity.class, intent).setup();
	}

	static ListView NewShows(ActivityController<ShowsActivity> shows)
	{
		return (ListView) shows.get().findViewById(R.id.list_main_shows_list_new);
	}

	@Test
	public void ShowRowsKeepTheirOwnThumbnailOrTheChannelImage()
	{
		ListView list = NewShows(StartShows(20));
		Settle();
		// a row reused for a shown show keeps that show's thumbnail when its older load ends
		View reused = list.getAdapter().getView(19, null, list);
		list.getAdapter().getView(0, reused, list);
		Settle();
		// Row 0 drawn fresh is the reference, and assertSame requires the very same image object
		// in the reused view, not merely an equal one.
		assertSame(EpisodesTest.Shown(list.getAdapter().getView(0, null, list), R.id.imageView_show_pic), EpisodesTest.Shown(reused, R.id.imageView_show_pic));
		// the server has no thumbnail for this show, so the channel image stands in
		assertNotNull(EpisodesTest.Shown(list.getAdapter().getView(19, null, list), R.id.imageView_show_pic));

		// without an SD card the thumbnail comes straight from the server
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Two shows here: uttaran and no_such_show.
		list = NewShows(StartShows(2));
		list.getAdapter().getView(0, null, list);
		Settle();
		// The toast shows that saving to the SD card was refused, and the next check that the row
		// still got its image.
		assertEquals("Unable to save data in SD Card", LatestToast());
		assertNotNull(EpisodesTest.Shown(list.getAdapter().getView(0, null, list), R.id.imageView_show_pic));
	}

	@Test
	public void LongPressAddsAShowToFavouritesAndLeavingDuringAFetchIsSafe()
	{
		ActivityController<ShowsActivity> shows = StartShows(2);
		ListView list = NewShows(shows);
		View row = list.getAdapter().getView(0, null, list);
		// the long press is consumed, so lifting the finger does not fetch the episodes as well
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0));
		EpisodesTest.TapAction(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "Add To Fav Shows");
		assertEquals("Added to Favourite Shows", LatestToast());
		// The favourites are a static list on UtilityFunctions, so they are read straight off the
		// class.
		assertEquals("uttaran", UtilityFunctions.showsFavList.get(0).getShowName());

		// the user leaves while the episodes are being fetched
		list.performItemClick(row, 0, 0);
		// The activity is torn down fully before the fetch it started can finish, and no screen
		// may be started once it ends.
		shows.pause().stop().destroy();
		Settle();
		assertNull(shadowOf(shows.get()).getNextStartedActivity());
	}

	@Test
	public void ChannelWithoutShowsOffersJustInInItsGallery()
	{
		// a copy, as the channel list itself is shared
		Intent intent = Delivered(OpenChannel(0));
		((ImageMapperChannel) intent.getSerializableExtra("channelData")).setIsShowsPresent(false);
		ShowsMainActivity channel = Robolectric.buildActivity(ShowsMainActivity.class, intent).setup().get();
		Gallery gallery = (Gallery) channel.findViewById(R.id.gallery_main_mainPage);
		// With no shows the gallery holds a single item, tagged with the string "null", and
		// tapping it opens Just In.
		assertEquals(1, gallery.getAdapter().getCount());
		View item = gallery.getAdapter().getView(0, null, gallery);
		assertEquals("null", item.getTag());
		gallery.performItemClick(item, 0, 0);
		Settle();
		assertEquals(UtilityFunctions.e_ParentActivityName.JUST_IN, shadowOf(channel).getNextStartedActivity().getSerializableExtra("parentActivity"));
	}
}
