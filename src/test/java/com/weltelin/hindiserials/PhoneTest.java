package com.weltelin.hindiserials;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Parcel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.weltelin.hindiserials_utilities.UtilityFunctions;

import stubserver.StandInServer;

/**
 * Base of the tests: a phone set up as a user's (network up, SD card mounted with free space) and
 * the stand-in server running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest
{
	@Before
	public void SetUpPhone()
	{
		StandInServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The app keeps the SD card path of its first start; each test begins with an empty app folder.
		ShadowStatFs.registerStats(UtilityFunctions.SD_CARD_PATH, 100000, 50000, 50000);
		UtilityFunctions.DeleteDirectory(new File(UtilityFunctions.PARENT_DIR_PATH));
		UtilityFunctions.showsFavList.clear();
		UtilityFunctions.showsFavJsonArray.clear();
		UtilityFunctions.episodeList.clear();
		UtilityFunctions.favJsonArray.clear();
		SetNetwork(true);
		// The splash waits this long before it closes or hands over.
		SplashScreenActivity._splashTime = 100;
	}

	void SetNetwork(boolean connected)
	{
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Runs the main thread until background work has posted its results. */
	static void Settle()
	{
		for (int i = 0; i < 100; i++)
		{
			ShadowLooper.idleMainLooper();
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	static final String FAV_SHOWS = "{\"videos\":[{\"channel\":\"colorstv\",\"title\":\"Balika Vadhu\",\"description\":\"Child bride\","
			+ "\"showLink\":\"http://gdata.youtube.com/feeds/api/playlists/PLdemo1?v=2\",\"showName\":\"balika_vadhu\"}]}";

	static Context context()
	{
		return RuntimeEnvironment.getApplication();
	}

	static void WriteFile(String path, String text) throws IOException
	{
		new File(path).getParentFile().mkdirs();
		Files.write(new File(path).toPath(), text.getBytes("UTF-8"));
	}

	/** The intent as the system delivers it: its extras copied, as across processes. */
	static Intent Delivered(Intent intent)
	{
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return delivered;
	}

	static String LatestToast()
	{
		return ShadowToast.getTextOfLatestToast();
	}
}
