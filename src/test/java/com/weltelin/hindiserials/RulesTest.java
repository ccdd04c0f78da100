/*
 * Each test calls GetData, UtilityFunctions or ImageDownloaderNew directly, with no activity.
 * Results are read back as return values, SharedPreferences entries or the static lists
 * UtilityFunctions keeps. PhoneTest's setup clears those lists and the app folder, so each case
 * starts with no favourites on disk.
 */
package com.weltelin.hindiserials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.weltelin.hindiserials_classes.EpisodeList;
import com.weltelin.hindiserials_classes.ShowsFav;
import com.weltelin.hindiserials_utilities.GetData;
import com.weltelin.hindiserials_utilities.ImageDownloaderNew;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The rules the screens rest on: GetData's parsers, UtilityFunctions' version check and favourites,
 * ImageDownloaderNew's sample size.
 */
public class RulesTest extends PhoneTest
{
	@Test
	public void DurationsAreFormatted()
	{
		// 3725 seconds is 1 h 2 min 5 s. formatLength keeps only the minutes and seconds,
		// zero-padded, while splitToComponentTimes gives all three parts unpadded.
		assertEquals("02:05", GetData.formatLength("3725"));
		assertEquals("00:59", GetData.formatLength("59"));
		assertEquals("1:2:5", GetData.GetInstance(context()).splitToComponentTimes(3725));
		try
		{
			// The text "null" is not a number, so formatLength throws. Reaching the next line
			// fails the test.
			GetData.formatLength("null");
			throw new AssertionError("a missing duration must not format");
		}
		catch (NumberFormatException expected)
		{
		}
	}

	@Test
	public void SavedListsKeepTheEntriesBeforeABadOne()
	{
		GetData getData = GetData.GetInstance(context());
		// The second entry has a numeric count and no duration or rating. Parsing stops there, so
		// only "One" survives and "Three" is lost too.
		ArrayList<EpisodeList> episodes = getData.CreateEpisodeList1("{\"videos\":[{\"id\":\"a1\",\"title\":\"One\",\"count\":\"5\",\"duration\":\"01:00\",\"rating\":\"4\"},"
				+ "{\"id\":\"a2\",\"title\":\"Two\",\"count\":7},{\"id\":\"a3\",\"title\":\"Three\"}]}");
		assertEquals(1, episodes.size());
		// The image URL is built from the entry's id.
		assertEquals("http://i.ytimg.com/vi/a1/hqdefault.jpg", episodes.get(0).getEpisodeImage());

		// A showName that is a number ends the show list after the first entry.
		ArrayList<ShowsFav> shows = getData.CreateShowsList("{\"videos\":[{\"showName\":\"uttaran\",\"title\":\"Uttaran\"},{\"showName\":3}]}");
		assertEquals(1, shows.size());
		assertEquals("Uttaran", shows.get(0).getShowTitle());
		// Text that is not JSON gives an empty list, not an exception.
		assertEquals(0, getData.CreateShowsList("not json").size());
	}

	@Test
	public void ScheduleErrorAndFeedFailureGiveNull()
	{
		GetData getData = GetData.GetInstance(context());
		// An unknown channel or playlist gives null for the schedule and the feed, but an empty
		// Just In list.
		assertNull(getData.GetShowsSchedule("bindass"));
		assertNull(getData.GetEpisodeList("http://gdata.youtube.com/feeds/api/playlists/unknown?v=2"));
		assertEquals(0, getData.GetJustInList("bindass").size());
	}

	@Test
	public void InstalledVersionIsOlderOnlyWhenANumberIsSmaller()
	{
		UtilityFunctions utilityFunctions = UtilityFunctions.GetInstance(context());
		// Parts are compared as numbers, so 9 < 10. A missing part is older, so 1.0 < 1.0.1. Equal
		// versions, null and text that is not a version all give false.
		assertTrue(utilityFunctions.CompareAppVersion("1.9", "1.10"));
		assertTrue(utilityFunctions.CompareAppVersion("1.0", "1.0.1"));
		assertFalse(utilityFunctions.CompareAppVersion("1.10", "1.9"));
		assertFalse(utilityFunctions.CompareAppVersion("2.0", "2.0"));
		assertFalse(utilityFunctions.CompareAppVersion("1.0", null));
		assertFalse(utilityFunctions.CompareAppVersion("1.0", "<html>"));
		// Installed 1.0 against 2.0 from GetApplicationVersion, a pair CompareAppVersion would
		// report as older.
		assertEquals("1.0", utilityFunctions.GetApplicationInstalVersion());
		assertEquals("2.0", utilityFunctions.GetApplicationVersion());
	}

	@Test
	public void VersionIsCheckedAgainOnlyAfterTheSavedDate()
	{
		UtilityFunctions utilityFunctions = UtilityFunctions.GetInstance(context());
		// With no saved date a check is due. Saving the next date postpones it, and moving
		// NextAppCheckDate in HindiSerialsPrefs to 1 ms ago makes it due again.
		assertTrue(utilityFunctions.IsNeedForAppVersionCheck(context()));
		utilityFunctions.SaveNextAppInstallDate(context());
		assertFalse(utilityFunctions.IsNeedForAppVersionCheck(context()));
		context().getSharedPreferences("HindiSerialsPrefs", 0).edit().putLong("NextAppCheckDate", System.currentTimeMillis() - 1).commit();
		assertTrue(utilityFunctions.IsNeedForAppVersionCheck(context()));
	}

	@Test
	public void FavouriteEpisodesAreKeptPerChannel() throws Exception
	{
		UtilityFunctions utilityFunctions = UtilityFunctions.GetInstance(context());
		WriteFile(UtilityFunctions.PARENT_DIR_PATH + "/favVideos_colorstv.json", DashBoardTest.FAV_EPISODES);
		// Favourites are kept in one file per channel, so zeetv finds nothing.
		utilityFunctions.currentChannel = "zeetv";
		assertFalse(utilityFunctions.IsVideoSavedInFav(context(), "ctvUp0001"));
		utilityFunctions.currentChannel = "colorstv";
		assertTrue(utilityFunctions.IsVideoSavedInFav(context(), "ctvUp0001"));
		// Loading the favourites fills episodeList and favJsonArray in step.
		assertEquals(UtilityFunctions.episodeList.size(), UtilityFunctions.favJsonArray.size());
		utilityFunctions.DeleteAllEpisodesFav();
		assertFalse(utilityFunctions.IsVideoSavedInFav(context(), "ctvUp0001"));
	}

	@Test
	public void SampleSizeFollowsTheShorterSide()
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 1600;
		options.outHeight = 1200;
		// 1600x1200 down to 400x300 divides both sides by 4.
		assertEquals(4, ImageDownloaderNew.calculateInSampleSize(options, 400, 300));
		options.outWidth = 300;
		options.outHeight = 900;
		// 300x900 down to 100x300 divides both sides by 3.
		assertEquals(3, ImageDownloaderNew.calculateInSampleSize(options, 100, 300));
		// A requested size larger than the image means no reduction: 1.
		assertEquals(1, ImageDownloaderNew.calculateInSampleSize(options, 400, 1000));
	}
}
