/*
 * Drives the DashBoard activity through Robolectric and checks four things: the first launch's
 * gallery download and extraction, a failed download, later launches that repair missing images or
 * folders, and the screens its buttons open. Every test builds the activity through
 * StartDashBoard, which runs Settle so that background downloads post their results before any
 * assertion. Results are read back as files under the UtilityFunctions path constants, which
 * PhoneTest's setup empties before each test, and as the launch count from
 * UtilityFunctions.GetNoOfLaunches.
 */
package com.weltelin.hindiserials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.weltelin.hindiserials_classes.ImagesList;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class DashBoardTest extends PhoneTest
{
	/**
	 * A favourites file with a single episode, id ctvUp0001, in the "videos" JSON shape the app
	 * reads. EpisodesTest and RulesTest reuse it.
	 */
	static final String FAV_EPISODES = "{\"videos\":[{\"id\":\"ctvUp0001\",\"title\":\"Anandi\",\"description\":\"d\",\"count\":\"5\",\"duration\":\"21:50\",\"rating\":\"4.5\"}]}";

	// DashBoard started as the splash hands over to it
	DashBoard StartDashBoard(ArrayList<ImagesList> images, boolean parent, boolean gallery, boolean thumbs)
	{
		Intent intent = new Intent(context(), DashBoard.class);
		// With all three folder flags false, the first-launch test expects the zip to be
		// downloaded and extracted. With all true, only the listed images are fetched.
		intent.putExtra("ImagesToDownload", images);
		intent.putExtra("isParentDirExists", parent);
		intent.putExtra("isGalleryDirExists", gallery);
		intent.putExtra("isThumbnailDirExists", thumbs);
		// setup() runs create, start and resume, so the dashboard has already begun its background
		// work when Settle idles the main looper.
		DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, intent).setup().get();
		Settle();
		return dashBoard;
	}

	@Test
	public void FirstLaunchDownloadsAndExtractsTheGalleryThenClearsFavourites() throws Exception
	{
		// Favourites are saved before the launch so that the Warning dialog's positive button has
		// files to delete.
		WriteFile(UtilityFunctions.PARENT_DIR_PATH + "/favVideos_colorstv.json", FAV_EPISODES);
		WriteFile(UtilityFunctions.PARENT_DIR_PATH + "/favShows.json", FAV_SHOWS);
		DashBoard dashBoard = StartDashBoard(new ArrayList<ImagesList>(), false, false, false);

		assertTrue(new File(UtilityFunctions.GALLERY_ZIP_FILE_PATH).exists());
		assertTrue(new File(UtilityFunctions.GALLERY_DIR_PATH + "/balika_vadhu.jpg").exists());
		assertTrue(new File(UtilityFunctions.THUMB_DIR_PATH + "/uttaran.jpg").exists());
		// A successful first launch counts exactly one launch. The other tests get a counted
		// launch by calling SaveAppLaunchCount instead.
		assertEquals(1, UtilityFunctions.GetNoOfLaunches(dashBoard));

		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Warning!", shadowOf(warning).getTitle());
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's work is posted to the main thread, so the looper is idled before the files
		// are checked.
		ShadowLooper.idleMainLooper();
		assertFalse(new File(UtilityFunctions.PARENT_DIR_PATH + "/favVideos_colorstv.json").exists());
		assertFalse(new File(UtilityFunctions.PARENT_DIR_PATH + "/favShows.json").exists());
		assertFalse(dashBoard.isFinishing());
	}

	@Test
	public void FailedDownloadClosesTheDashBoard()
	{
		// Points the shared instance's zip link at a file the local server does not have, so the
		// download fails. The finally block restores the gallery.zip link because the instance
		// outlives this test.
		UtilityFunctions.GetInstance(context()).currentZipfileLink = "http://127.0.0.1/youtube/missing.zip";
		try
		{
			DashBoard dashBoard = StartDashBoard(new ArrayList<ImagesList>(), false, false, false);
			assertEquals("Unable to download intial file. Please try again.", LatestToast());
			assertTrue(dashBoard.isFinishing());
			// not counted, so the next launch downloads the zip again
			assertEquals(0, UtilityFunctions.GetNoOfLaunches(dashBoard));
		}
		finally
		{
			UtilityFunctions.GetInstance(context()).currentZipfileLink = "http://127.0.0.1/youtube/gallery.zip";
		}
	}

	@Test
	public void LaterLaunchFetchesMissingImagesOrExtractsTheZipOnDisk() throws Exception
	{
		// With one launch recorded, DashBoard takes the later-launch path instead of downloading
		// the zip.
		UtilityFunctions.GetInstance(context()).SaveAppLaunchCount(context());
		ArrayList<ImagesList> images = new ArrayList<ImagesList>();
		for (String name : new String[] {"uttaran", "pavitra_rishta"})
		{
			ImagesList image = new ImagesList();
			image.setImageName(name);
			images.add(image);
		}
		StartDashBoard(images, true, true, true);
		assertTrue(new File(UtilityFunctions.GALLERY_DIR_PATH + "/uttaran.jpg").length() > 0);
		assertTrue(new File(UtilityFunctions.GALLERY_DIR_PATH + "/pavitra_rishta.jpg").length() > 0);
		// The parent folder was emptied in setup and all flags claim the folders exist, so
		// fetching the two images creates no thumbnail folder.
		assertFalse(new File(UtilityFunctions.THUMB_DIR_PATH).exists());

		// gallery and thumb folders missing, the zip already on the SD card
		UtilityFunctions.DeleteDirectory(new File(UtilityFunctions.GALLERY_DIR_PATH));
		// Places the zip on the card path, so the next launch can extract it without downloading.
		try (InputStream zip = new URL("http://127.0.0.1/youtube/gallery.zip").openStream())
		{
			Files.copy(zip, new File(UtilityFunctions.GALLERY_ZIP_FILE_PATH).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		StartDashBoard(new ArrayList<ImagesList>(), true, false, false);
		assertTrue(new File(UtilityFunctions.GALLERY_DIR_PATH + "/sasural_simar_ka.jpg").exists());
		assertTrue(new File(UtilityFunctions.THUMB_DIR_PATH + "/sasural_simar_ka.jpg").exists());
	}

	@Test
	public void ButtonsOpenTheirScreens()
	{
		UtilityFunctions.GetInstance(context()).SaveAppLaunchCount(context());
		// A null image list with every folder present leaves the dashboard with no download work
		// before the clicks.
		DashBoard dashBoard = StartDashBoard(null, true, true, true);
		// The two arrays run in parallel: button i must open screens[i].
		int[] buttons = {R.id.dashboard_channels, R.id.dashboard_favourite, R.id.dashboard_search, R.id.dashboard_info};
		Class<?>[] screens = {ChannelMainActivity.class, ShowsFavActivity.class, Search.class, About.class};
		for (int i = 0; i < buttons.length; i++)
		{
			dashBoard.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click's intent is
			// checked on its own.
			assertEquals(screens[i].getName(), shadowOf(dashBoard).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
