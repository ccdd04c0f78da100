/*
 * Exercises EpisodesActivity and EpisodeSingleViewActivity: paging a playlist with its Load More
 * row, the long-press quick actions for favourites, watching and removal, thumbnails in reused
 * rows, and the fallbacks of the single-episode view. Screens are built by StartEpisodes with the
 * extras the app passes. The static helpers List, Title, LongPress and TapAction build rows
 * through the adapter's getView and drive the popup, and FavouriteShowsAndSearchTest reuses them.
 * Episode data comes from GetData calls against locally served feeds. Settle is called wherever a
 * page or a row image loads in the background.
 */
package com.weltelin.hindiserials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weltelin.hindiserials_classes.EpisodeList;
import com.weltelin.hindiserials_classes.Shows;
import com.weltelin.hindiserials_utilities.GetData;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;

public class EpisodesTest extends PhoneTest
{
	/**
	 * Playlist feed that the paging test reads as 35 episodes, delivered ten at a time.
	 */
	static final String PLAYLIST = "http://gdata.youtube.com/feeds/api/playlists/PLdemo1?v=2";

	static EpisodesActivity StartEpisodes(ArrayList<EpisodeList> episodes, UtilityFunctions.e_ParentActivityName parent, Shows show)
	{
		Intent intent = new Intent(context(), EpisodesActivity.class);
		intent.putExtra("EpisodesList", episodes);
		intent.putExtra("ShowsData", show);
		intent.putExtra("parentActivity", parent);
		intent.putExtra("SelectedChannel", "colorstv");
		// SelectedChannel is always colorstv here, whatever the episodes are.
		return Robolectric.buildActivity(EpisodesActivity.class, intent).setup().get();
	}

	static ListView List(EpisodesActivity screen)
	{
		return (ListView) screen.findViewById(R.id.list_main_episodes_list);
	}

	static String Title(ListView list, int row)
	{
		// Builds a fresh row with no recycled view, so it reads what the adapter shows for that
		// position whether or not the row is on screen.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.textView_episode_title)).getText().toString();
	}

	// Long-presses a row and returns the quick actions popup it opened, or null.
	static PopupWindow LongPress(ListView list, int row)
	{
		View view = list.getAdapter().getView(row, null, list);
		// Calls the listener directly instead of simulating a touch.
		list.getOnItemLongClickListener().onItemLongClick(list, view, row, 0);
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The latest popup may be left over from an earlier press. Only a showing popup counts, so
		// a row that opens nothing yields null.
		return popup != null && popup.isShowing() ? popup : null;
	}

	static void TapAction(PopupWindow popup, String title)
	{
		// Assumes every child of the popup is a TextView, one per action, and matches on the exact
		// label.
		ViewGroup items = (ViewGroup) popup.getContentView();
		for (int i = 0; i < items.getChildCount(); i++)
		{
			if (((TextView) items.getChildAt(i)).getText().toString().equals(title))
			{
				items.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no action " + title);
	}

	static Shows Playlist()
	{
		Shows show = new Shows();
		show.setShowLink(PLAYLIST);
		show.setShowTitle("Balika Vadhu");
		return show;
	}

	@Test
	public void ShowEpisodesPageWithLoadMoreAndOpenTheEpisode()
	{
		ArrayList<EpisodeList> episodes = GetData.GetInstance(context()).GetEpisodeList(PLAYLIST);
		EpisodesActivity screen = StartEpisodes(episodes, UtilityFunctions.e_ParentActivityName.GALLERY, Playlist());
		ListView list = List(screen);
		// Ten episodes plus the Load More row.
		assertEquals(11, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Episode 1", ((TextView) first.findViewById(R.id.textView_episode_title)).getText().toString());
		assertEquals("20:37", ((TextView) first.findViewById(R.id.textView_episode_duration)).getText().toString());
		assertEquals("1250", ((TextView) first.findViewById(R.id.textView_episode_count)).getText().toString());
		// The row image loads in the background, so it is only checked after Settle.
		Settle();
		assertNotNull(((ImageView) first.findViewById(R.id.imageView_episode_pic)).getDrawable());

		// Load More fetches the next pages of ten until the feed runs out
		int[] sizes = {21, 31, 35};
		for (int size : sizes)
		{
			int last = list.getAdapter().getCount() - 1;
			assertEquals("Load More Videos", Title(list, last));
			list.performItemClick(list.getAdapter().getView(last, null, list), last, 0);
			Settle();
			assertEquals(size, list.getAdapter().getCount());
		}
		assertEquals("Episode 35", Title(list, 34));

		// Row 2 is the third episode, so its id ends in v03.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(EpisodeSingleViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("PLdemo1v03", ((EpisodeList) opened.getSerializableExtra("SingleEpisode")).getEpisodeVideoID());

		// fewer than ten episodes: nothing more to load, so no Load More row
		list = List(StartEpisodes(GetData.GetInstance(context()).GetJustInList("colorstv"), UtilityFunctions.e_ParentActivityName.GALLERY, Playlist()));
		// The colorstv Just In list has four episodes. Fewer than ten means a bare list.
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void QuickActionsAddOnceAndWatch() throws Exception
	{
		// The favourites file name follows the current channel, which is why the file read below
		// is favVideos_colorstv.json.
		UtilityFunctions.GetInstance(context()).currentChannel = "colorstv";
		ArrayList<EpisodeList> episodes = GetData.GetInstance(context()).GetJustInList("colorstv");
		EpisodesActivity screen = StartEpisodes(episodes, UtilityFunctions.e_ParentActivityName.JUST_IN, null);
		ListView list = List(screen);

		TapAction(LongPress(list, 1), "Add To Fav Episodes");
		assertEquals("Added to Favorites Episodes", LatestToast());
		// the long press is consumed, so lifting the finger does not open the episode as well
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(2, null, list), 2, 0));
		// Row 0 is added once, and then row 1 a second time, which gives the duplicate toast.
		TapAction(LongPress(list, 0), "Add To Fav Episodes");
		TapAction(LongPress(list, 1), "Add To Fav Episodes");
		assertEquals("Episode already Saved in your Favorites List", LatestToast());
		String saved = new String(Files.readAllBytes(new File(UtilityFunctions.PARENT_DIR_PATH + "/favVideos_colorstv.json").toPath()), "UTF-8");
		// New favourites are appended. Row 1 (ctvUp0002) was saved before row 0 (ctvUp0001), so
		// its id appears first.
		assertTrue(saved.indexOf("ctvUp0002") < saved.indexOf("ctvUp0001"));

		TapAction(LongPress(list, 0), "Watch");
		assertEquals("You need Youtube installed on your device", LatestToast());
		// Registering the YouTube package in the shadow package manager turns Watch from a toast
		// into a vnd.youtube intent for the row's video id.
		PackageInfo youtube = new PackageInfo();
		youtube.packageName = "com.google.android.youtube";
		shadowOf(context().getPackageManager()).installPackage(youtube);
		TapAction(LongPress(list, 0), "Watch");
		assertEquals("vnd.youtube://ctvUp0001", shadowOf(screen).getNextStartedActivity().getData().toString());
	}

	static Bitmap Shown(View row, int image)
	{
		// Assumes the ImageView holds a BitmapDrawable. The Bitmap is returned so that callers can
		// compare instances.
		return ((BitmapDrawable) ((ImageView) row.findViewById(image)).getDrawable()).getBitmap();
	}

	@Test
	public void ThumbnailsAreFetchedAgainAfterAFailureAndStayWithTheirRow()
	{
		// as on a phone, a page that is no image decodes to nothing
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		ArrayList<EpisodeList> episodes = GetData.GetInstance(context()).GetJustInList("colorstv");
		// Row 3 gets a thumbnail URL that serves no image.
		episodes.get(3).setEpisodeThumbnail("http://i.ytimg.com/vi/unknown/default.jpg");
		ListView list = List(StartEpisodes(episodes, UtilityFunctions.e_ParentActivityName.JUST_IN, null));
		list.getAdapter().getView(0, null, list);
		// The first requests for rows 0 and 3 start their fetches, and Settle lets both finish.
		list.getAdapter().getView(3, null, list);
		Settle();
		// shown again, the failed thumbnail is fetched again, and the no-image picture shows
		View failed = list.getAdapter().getView(3, null, list);
		Settle();
		assertNotNull(Shown(failed, R.id.imageView_episode_pic));

		// a row reused for another episode keeps that one's thumbnail when its older fetch ends
		View reused = list.getAdapter().getView(3, null, list);
		// The row view built for row 3 is rebound to row 0 while row 3's second fetch may still be
		// running.
		list.getAdapter().getView(0, reused, list);
		Settle();
		// After Settle, the reused view shows the very Bitmap instance that a fresh row 0 gets,
		// not row 3's image.
		assertSame(Shown(list.getAdapter().getView(0, null, list), R.id.imageView_episode_pic), Shown(reused, R.id.imageView_episode_pic));
	}

	@Test
	public void ChannelFavouritesListRemoveAndEmptyPlaceholder() throws Exception
	{
		WriteFile(UtilityFunctions.PARENT_DIR_PATH + "/favVideos_colorstv.json", DashBoardTest.FAV_EPISODES);
		// Opens favourites from the first channel screen. Delivered copies the intent through a
		// Parcel, as the system would.
		Intent opened = Delivered(ChannelsTest.TapOption(ChannelsTest.StartChannel(0), "favorites"));
		assertEquals("FAVORITES", opened.getStringExtra("topBarName"));
		ListView list = List(Robolectric.buildActivity(EpisodesActivity.class, opened).setup().get());
		assertEquals("Anandi", Title(list, 0));
		TapAction(LongPress(list, 0), "Remove");
		// Remove empties the open list at once.
		assertEquals(0, list.getAdapter().getCount());

		// Reopening reads the now empty favourites file, so a placeholder row appears.
		opened = Delivered(ChannelsTest.TapOption(ChannelsTest.StartChannel(0), "favorites"));
		list = List(Robolectric.buildActivity(EpisodesActivity.class, opened).setup().get());
		assertEquals("No Favorite episodes Saved", Title(list, 0));
		// the placeholder row offers no quick actions
		assertNull(LongPress(list, 0));
	}

	@Test
	public void EpisodeViewShowsStoryRatingImageAndWatch()
	{
		EpisodeList episode = GetData.GetInstance(context()).GetJustInList("zeetv").get(1);
		// A description of only spaces and a rating that is not a number exercise the single
		// view's fallbacks.
		episode.setEpisodeDescription("  ");
		episode.setEpisodeRating("not rated");
		Intent intent = new Intent(context(), EpisodeSingleViewActivity.class);
		intent.putExtra("SingleEpisode", episode);
		intent.putExtra("ChannelName", "zeetv");
		EpisodeSingleViewActivity screen = Robolectric.buildActivity(EpisodeSingleViewActivity.class, intent).setup().get();
		Settle();
		assertEquals("No Description", ((TextView) screen.findViewById(R.id.textView_episode_story_text)).getText().toString());
		// The rating that cannot be parsed shows as 3 stars.
		assertEquals(3f, ((RatingBar) screen.findViewById(R.id.ratingBar_episodeRating)).getRating(), 0);
		assertNotNull(((ImageView) screen.findViewById(R.id.imageView_episode_story_view)).getDrawable());
		screen.findViewById(R.id.imageView_episode_story_watch).performClick();
		// Without the YouTube package, the Watch button only shows the install toast.
		assertEquals("You need Youtube installed on your device", LatestToast());
	}
}
