package com.weltelin.hindiserials_utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.google.common.io.CharStreams;
import com.weltelin.hindiserials_classes.EpisodeList;
import com.weltelin.hindiserials_classes.ShowsFav;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Singleton shared by the screens: device checks, SD card paths, preferences, the licence and
 * version requests to the app server, and the favourite shows and episodes kept as JSON files on
 * the SD card.
 */
public class UtilityFunctions
{
	static UtilityFunctions _utilityFunctions;
	public static Context currentContext;
	public static final String CRITTERCISM_API_KEY = "YOUR_CRITTERCISM_APP_ID";

	// Folders on the SD card. DashBoard extracts the gallery zip into PARENT_DIR_PATH.
	public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String PARENT_DIR_PATH = SD_CARD_PATH + "/Android/data" + "/HindiTVShows";
	public static final String GALLERY_DIR_PATH = PARENT_DIR_PATH + "/gallery";
	public static final String THUMB_DIR_PATH = PARENT_DIR_PATH + "/thumb";
	public static final String GALLERY_ZIP_FILE_PATH = PARENT_DIR_PATH + "/gallery.zip";

	private static final String PREFS_NAME = "HindiSerialsPrefs";
	private static final String FAV_SHOWS_FILE = "/favShows.json";
	private static final String FAV_VIDEOS_PREFIX = "favVideos_";
	private static final long APP_CHECK_INTERVAL = 7L * 24 * 60 * 60 * 1000;
	private static final long MIN_SD_CARD_SPACE = 10L * 1024 * 1024;

	// Favourite episodes of one channel, and the same entries as JSON, kept in step
	public static ArrayList<EpisodeList> episodeList = new ArrayList<EpisodeList>();
	public static JSONArray favJsonArray = new JSONArray();
	// Favourite shows, and the same entries as JSON, kept in step
	public static ArrayList<ShowsFav> showsFavList = new ArrayList<ShowsFav>();
	public static JSONArray showsFavJsonArray = new JSONArray();

	public enum e_ParentActivityName
	{
		SHOWS, GALLERY, FAV_SHOWS, FAV_EPISODES, JUST_IN
	}

	public GetData getData;
	public String currentChannel = "";
	public int currentChannelImage;
	// Links on the app server, on the same base address as GetData.init_url
	public String currentZipfileLink;
	public String currentGalleryLink;
	public String currentThumbnailLink;
	RequestHandler requestHandler;

	private UtilityFunctions(Context context)
	{
		currentContext = context;
		getData = GetData.GetInstance(context);
		currentZipfileLink = getData.init_url + "gallery.zip";
		currentGalleryLink = getData.init_url + "gallery/";
		currentThumbnailLink = getData.init_url + "thumb/";
		requestHandler = new RequestHandler();
	}

	/**
	 * The first call creates the only instance. Later calls just set the context.
	 */
	public static UtilityFunctions GetInstance(Context context)
	{
		if(_utilityFunctions == null)
		{
			_utilityFunctions = new UtilityFunctions(context);
		}
		else
		{
			_utilityFunctions.SetContext(context);
		}

		return _utilityFunctions;
	}

	public void SetContext(Context context)
	{
		currentContext = context;
		getData.SetContext(context);
	}

	/**
	 * The suffixes GetData appends to a video id: [0] the small thumbnail, [1] the large image.
	 */
	public static ArrayList<String> GetImageLinks()
	{
		ArrayList<String> imageLinks = new ArrayList<String>();
		imageLinks.add("/default.jpg");
		imageLinks.add("/hqdefault.jpg");
		return imageLinks;
	}

	/**
	 * 0 low, 1 medium, 2 high, 3 extra-high density; 4 for anything denser.
	 */
	public static int GetDeviceDensityType(Context context)
	{
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		if(densityDpi <= DisplayMetrics.DENSITY_LOW)
		{
			return 0;
		}
		else if(densityDpi <= DisplayMetrics.DENSITY_MEDIUM)
		{
			return 1;
		}
		else if(densityDpi <= DisplayMetrics.DENSITY_HIGH)
		{
			return 2;
		}
		else if(densityDpi <= DisplayMetrics.DENSITY_XHIGH)
		{
			return 3;
		}
		return 4;
	}

	public boolean HaveNetworkConnection(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public boolean isExternalStorageAvailable()
	{
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	public boolean isExternalStorageWriteable()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public boolean isSDCardHaveSuffSpace()
	{
		StatFs statFs = new StatFs(SD_CARD_PATH);
		return statFs.getAvailableBytes() > MIN_SD_CARD_SPACE;
	}

	private static SharedPreferences GetPrefs(Context context)
	{
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	//......................................................................................
	//////// Licence ........................................................................
	//......................................................................................

	/**
	 * True when a key was saved before; the key is then loaded into GetData.keyData.
	 */
	public boolean CheckKeyStoreInSystem(Context context)
	{
		String key = GetPrefs(context).getString("KeyStroke", null);
		if(key == null)
		{
			return false;
		}
		GetData.keyData = key;
		return true;
	}

	public void SaveKeyStroke(Context context, String key)
	{
		GetPrefs(context).edit().putString("KeyStroke", key).commit();
	}

	/**
	 * The app's signing signature as text, "" when there is none. Never throws.
	 */
	public String GetSignature(Context context)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if(packageInfo.signatures != null && packageInfo.signatures.length > 0)
			{
				return packageInfo.signatures[0].toCharsString();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Asks the app server for the key of this signature and returns its reply (null on failure).
	 */
	public String GetKeyStroke(String sign) throws UnsupportedEncodingException
	{
		return requestHandler.sendGetRequest(getData.init_url, "command=Key&signature=" + URLEncoder.encode(sign, "UTF-8"));
	}

	//......................................................................................
	//////// Version ........................................................................
	//......................................................................................

	/**
	 * True when no next-check date is saved or it has passed.
	 */
	public boolean IsNeedForAppVersionCheck(Context context)
	{
		long nextCheckDate = GetPrefs(context).getLong("NextAppCheckDate", -1);
		return nextCheckDate < 0 || System.currentTimeMillis() >= nextCheckDate;
	}

	public void SaveNextAppInstallDate(Context context)
	{
		GetPrefs(context).edit().putLong("NextAppCheckDate", System.currentTimeMillis() + APP_CHECK_INTERVAL).commit();
	}

	/**
	 * The published version from the app server, null on failure.
	 */
	public String GetApplicationVersion()
	{
		String version = requestHandler.sendGetRequest(getData.init_url, "command=Version");
		return version == null ? null : version.trim();
	}

	/**
	 * The installed versionName, "" when it cannot be read.
	 */
	public String GetApplicationInstalVersion()
	{
		try
		{
			String versionName = currentContext.getPackageManager().getPackageInfo(currentContext.getPackageName(), 0).versionName;
			return versionName == null ? "" : versionName;
		}
		catch(NameNotFoundException e)
		{
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * True when installed is older than published. Dotted numbers are compared part by part as
	 * numbers, a missing part counting as 0. Null or unparsable versions give false.
	 */
	public boolean CompareAppVersion(String installed, String published)
	{
		if(installed == null || published == null)
		{
			return false;
		}
		try
		{
			String[] installedParts = installed.trim().split("\\.");
			String[] publishedParts = published.trim().split("\\.");
			int parts = Math.max(installedParts.length, publishedParts.length);
			for(int i = 0; i < parts; i++)
			{
				int installedPart = i < installedParts.length ? Integer.parseInt(installedParts[i]) : 0;
				int publishedPart = i < publishedParts.length ? Integer.parseInt(publishedParts[i]) : 0;
				if(installedPart != publishedPart)
				{
					return installedPart < publishedPart;
				}
			}
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public String GetAppVersionFromPrefs()
	{
		return GetPrefs(currentContext).getString("AppVersion", "?");
	}

	public void SaveAppVersionInPrefs(String appVersion)
	{
		GetPrefs(currentContext).edit().putString("AppVersion", appVersion).commit();
	}

	public static int GetNoOfLaunches(Context context)
	{
		return GetPrefs(context).getInt("LaunchCount", 0);
	}

	public void SaveAppLaunchCount(Context context)
	{
		GetPrefs(context).edit().putInt("LaunchCount", GetNoOfLaunches(context) + 1).commit();
	}

	//......................................................................................
	//////// Files ..........................................................................
	//......................................................................................

	public static void DeleteDirectory(File directory)
	{
		File[] files = directory.listFiles();
		if(files != null)
		{
			for(File file : files)
			{
				DeleteDirectory(file);
			}
		}
		directory.delete();
	}

	public boolean IsPackageInstalled(Context context, String packageName)
	{
		try
		{
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch(NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * The show's thumbnail saved on the SD card, null when absent.
	 */
	public Bitmap ReadThumbShowImageFromSDCard(String name)
	{
		return ReadImage(THUMB_DIR_PATH + "/" + name + ".jpg");
	}

	/**
	 * The show's gallery image saved on the SD card, null when absent.
	 */
	public Bitmap ReadGalleryShowImageFromSDCard(String name)
	{
		return ReadImage(GALLERY_DIR_PATH + "/" + name + ".jpg");
	}

	private Bitmap ReadImage(String path)
	{
		if(!new File(path).exists())
		{
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The whole file as text, null when it is absent or cannot be read.
	 */
	private String ReadTextFile(String path)
	{
		File file = new File(path);
		if(!file.exists())
		{
			return null;
		}
		try
		{
			InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			try
			{
				return CharStreams.toString(reader);
			}
			finally
			{
				reader.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes {"videos": array} to the file, making the app folder when needed.
	 */
	@SuppressWarnings("unchecked")
	private void WriteVideosFile(String path, JSONArray array)
	{
		new File(PARENT_DIR_PATH).mkdirs();
		JSONObject json = new JSONObject();
		json.put("videos", array);
		try
		{
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
			try
			{
				writer.write(json.toJSONString());
			}
			finally
			{
				writer.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fills target with the "videos" array of the text; empty when there is none.
	 */
	@SuppressWarnings("unchecked")
	private void ReadVideosArray(String text, JSONArray target)
	{
		target.clear();
		Object json = text == null ? null : JSONValue.parse(text);
		if(json instanceof JSONObject && ((JSONObject) json).get("videos") instanceof JSONArray)
		{
			target.addAll((JSONArray) ((JSONObject) json).get("videos"));
		}
	}

	//......................................................................................
	//////// Favourite shows ................................................................
	//......................................................................................

	public void ReadFavShowsData(Context context)
	{
		String text = ReadTextFile(PARENT_DIR_PATH + FAV_SHOWS_FILE);
		showsFavList.clear();
		if(text != null)
		{
			showsFavList.addAll(getData.CreateShowsList(text));
		}
		ReadVideosArray(text, showsFavJsonArray);
	}

	public void WriteFavShowData(Context context)
	{
		WriteVideosFile(PARENT_DIR_PATH + FAV_SHOWS_FILE, showsFavJsonArray);
	}

	/**
	 * True when a saved show has this show name (the tag ShowsAdapter puts on the row image).
	 */
	public boolean IsShowSavedInFav(Context context, String showName)
	{
		for(ShowsFav show : showsFavList)
		{
			if(show.getShowName() != null && show.getShowName().equals(showName))
			{
				return true;
			}
		}
		return false;
	}

	public void DeleteAllShowsFav()
	{
		new File(PARENT_DIR_PATH + FAV_SHOWS_FILE).delete();
		showsFavList.clear();
		showsFavJsonArray.clear();
	}

	//......................................................................................
	//////// Favourite episodes .............................................................
	//......................................................................................

	private String GetFavVideosPath(String channel)
	{
		return PARENT_DIR_PATH + "/" + FAV_VIDEOS_PREFIX + channel + ".json";
	}

	/**
	 * Loads the channel's favourite episodes into the shared lists; screens hold the same list, so
	 * it is refilled in place.
	 */
	public void ReadFavVideosData(Context context, String channel)
	{
		String text = ReadTextFile(GetFavVideosPath(channel));
		episodeList.clear();
		if(text != null)
		{
			episodeList.addAll(getData.CreateEpisodeList1(text));
		}
		ReadVideosArray(text, favJsonArray);
	}

	public void WriteFavVideosData(Context context, String channel)
	{
		WriteVideosFile(GetFavVideosPath(channel), favJsonArray);
	}

	/**
	 * Loads the current channel's saved episodes first, so an add keeps those saved before.
	 */
	public boolean IsVideoSavedInFav(Context context, String videoId)
	{
		ReadFavVideosData(context, currentChannel);
		for(EpisodeList episode : episodeList)
		{
			if(episode.getEpisodeVideoID() != null && episode.getEpisodeVideoID().equals(videoId))
			{
				return true;
			}
		}
		return false;
	}

	public void DeleteAllEpisodesFav()
	{
		File[] files = new File(PARENT_DIR_PATH).listFiles();
		if(files != null)
		{
			for(File file : files)
			{
				if(file.getName().startsWith(FAV_VIDEOS_PREFIX) && file.getName().endsWith(".json"))
				{
					file.delete();
				}
			}
		}
		episodeList.clear();
		favJsonArray.clear();
	}
}
