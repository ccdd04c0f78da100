/*
 * Drives the splash screen through its start-up paths on the phone PhoneTest sets up: no licence
 * key saved, each device check that closes it, and a stored key that reaches the update offer.
 * Each test starts the splash with StartSplash, then reads the latest dialog, the latest toast and
 * whether the splash is finishing.
 */
package com.weltelin.hindiserials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.widget.Button;
import android.widget.LinearLayout;

import com.weltelin.hindiserials_utilities.GetData;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

public class SplashScreenActivityTest extends PhoneTest
{
	/**
	 * CheckKeyStoreInSystem copies the saved key into the static GetData.keyData, so it is cleared
	 * after each test to keep one test's key out of the next.
	 */
	@After
	public void ForgetKey()
	{
		GetData.keyData = null;
	}

	/**
	 * Settle lets the splash's background work post its dialog and toast before the caller asserts
	 * on them.
	 */
	SplashScreenActivity StartSplash()
	{
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Settle();
		return splash;
	}

	/**
	 * With no key saved, the splash shows the one-time progress dialog, the key request is
	 * refused, and the splash closes with a toast without opening another screen.
	 */
	@Test
	public void NewPhoneAsksForTheKeyWhichTheLicenceServerRefuses() throws Exception
	{
		WriteFile(UtilityFunctions.PARENT_DIR_PATH + "/favShows.json", FAV_SHOWS);
		SplashScreenActivity splash = StartSplash();
		assertEquals("Getting required data from server. This is a one time activity...",
				shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertEquals("Unable to verify application signature. Unauthorized application access", LatestToast());
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		// The favourite shows were read from the SD card at start.
		assertEquals("Balika Vadhu", UtilityFunctions.showsFavList.get(0).getShowTitle());
	}

	@Test
	public void ChecksNetworkThenSdCardThenSpaceAndCloses()
	{
		// Each step restores the condition the step before it broke, so only the next check fails,
		// in this order: network, SD card mounted, writable, free space.
		SetNetwork(false);
		assertTrue(StartSplash().isFinishing());
		assertEquals("Unable to communicate with server. Please Check your internet connection & try again", LatestToast());

		SetNetwork(true);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertTrue(StartSplash().isFinishing());
		assertEquals("No SD Card mounted in your device. This application requires SD Card", LatestToast());

		// Read-only storage counts as available but not writeable, so the write check fails
		// instead of the mounted check.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertTrue(StartSplash().isFinishing());
		assertEquals("Your SD Card have no permission to write or may get corrupted. Please format and try again", LatestToast());

		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// No free blocks means zero available bytes, which is below the 10 MiB that
		// isSDCardHaveSuffSpace requires.
		ShadowStatFs.registerStats(UtilityFunctions.SD_CARD_PATH, 100, 0, 0);
		assertTrue(StartSplash().isFinishing());
		assertEquals("Insufficient space in your SD Card. Please free up some space", LatestToast());
	}

	@Test
	public void StoredKeyLeadsToTheVersionCheckAndTheUpdateDialog()
	{
		// The saved key lets CheckKeyStoreInSystem pass, and since no next-check date is saved, a
		// version check is due.
		UtilityFunctions utilityFunctions = UtilityFunctions.GetInstance(context());
		utilityFunctions.SaveKeyStroke(context(), "key-from-the-licence-server");
		assertTrue(utilityFunctions.IsNeedForAppVersionCheck(context()));

		SplashScreenActivity splash = StartSplash();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Application Updater", shadowOf(dialog).getTitle());
		assertTrue(dialog.isShowing());
		assertFalse(splash.isFinishing());
		// The dialog's buttons are in the first child of its content view: the update button is
		// child 1 and the later button is child 2.
		LinearLayout buttons = (LinearLayout) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Yeah! Update Hindi TV Shows", ((Button) buttons.getChildAt(1)).getText().toString());
		assertEquals("I'll update later", ((Button) buttons.getChildAt(2)).getText().toString());
	}
}
