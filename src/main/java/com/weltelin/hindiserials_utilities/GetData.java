/*
 * Loads the app's content from encrypted JSON assets, from episode feeds fetched over HTTP, and
 * from the app server through RequestHandler. Asset text goes through ReadFileFromAssets, then
 * DecryptStringContent, then a JSON parse that maps each "data" element into model objects. Remote
 * feeds go through GetEpisodesFromServer. One shared instance comes from GetInstance, and its
 * static context serves asset reads, decryption and toasts. The parse methods reuse the same
 * instance fields, so each call overwrites the last one's values.
 */
package com.weltelin.hindiserials_utilities;

import android.content.Context;
import android.widget.Toast;

import com.google.common.io.CharStreams;
import com.weltelin.hindiserials_classes.EpisodeList;
import com.weltelin.hindiserials_classes.ExpandListChild;
import com.weltelin.hindiserials_classes.ExpandListGroup;
import com.weltelin.hindiserials_classes.ImagesList;
import com.weltelin.hindiserials_classes.ScheduleShow;
import com.weltelin.hindiserials_classes.Shows;
import com.weltelin.hindiserials_classes.ShowsFav;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class GetData {
	
	/**
	 * The single shared instance, assigned only on the first GetInstance call.
	 */
	static GetData _getData;
	private final String LINK_JUST_IN = "http://gdata.youtube.com/feeds/api/users/";
	/**
	 * Static, so every holder sees the context from the latest GetInstance or SetContext call.
	 */
	static Context currentContext;
	String requestUrl = "";
	byte[] fileBytes;
	InputStream inputStream;
	ArrayList<Shows> programListArray;
	EpisodeList episodeObj;
	ArrayList<EpisodeList> episodeListArray;
	JSONObject myJson;  
	ArrayList<String> imagesList; 
	JSONArray the_json_array;
	JSONObject tempObj; 
	Shows tempShowsListObj;
	AESEncrypter encrypter = new AESEncrypter();
	Float flt;
	Long lng;
	String showsScheduleStr;
	ArrayList<ShowsFav> showsFavListTemp;
	RequestHandler requestHandler;
	// The app server's base address; the system property "hindiserials.server" points it elsewhere.
	String init_url = System.getProperty("hindiserials.server", "http://203.0.113.10/youtube/");
	/**
	 * Key passed to each decrypt call here. It starts null and nothing in this class assigns it,
	 * so callers must set it before encrypted assets are read.
	 */
	public static String keyData = null;
	protected boolean _active = true;
	protected int _splashTime = 2000;
	int count;
	int waited = 0;
	int iterationIndex;
	
	private GetData(Context context)
	{
		count = -1;
		iterationIndex = -1;
		currentContext = context;
	}
	
	/**
	 * Creates the instance on first use. Later calls keep that instance but swap in the new
	 * context.
	 */
	public static GetData GetInstance(Context context)
	{
			if(_getData == null)
		{
		_getData = new GetData(context);
		}
		else
		{
			currentContext = context;
		}
		
		return _getData;
	}
	
	public void SetContext(Context context)
	{
		currentContext = context;
	}
	
	/**
	 * Sizes a buffer from available(), fills it with one read and decodes it with the platform
	 * default charset. Any failure yields "" rather than null.
	 */
	public String ReadFileFromAssets(String fileName)
	{
			String fileContent = null;
			try
			{
				inputStream =  currentContext.getAssets().open(fileName);
				fileBytes= new byte[inputStream.available()];
				inputStream.read(fileBytes);
				fileContent = new String(fileBytes);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				fileContent = new String("");
			}
			finally
			{
				try
				{
				if(inputStream != null)
				{
					inputStream.close();
				}
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
			
			return fileContent;
	}
	
	/**
	 * Decrypts with keyData and accepts the result only if it contains "data". A failed check or
	 * BadPaddingException shows a toast, waits two seconds and kills the app's own process.
	 * InvalidKeyException shows a toast and waits, then returns the input unchanged. Other errors
	 * are only logged.
	 */
	public String DecryptStringContent(String content)
	{
		String decContent = content;
		try
		{
			decContent = encrypter.decrypt(keyData, decContent, currentContext);
			// Requiring "data" rejects plain text that cannot hold the top-level "data" key every
			// asset parser here reads.
			if(decContent.contains("data"))
			{
				//nothing
			}
			else
			{
				throw new BadPaddingException();	
			}
		}
		catch(InvalidKeyException e)
		{
			Toast.makeText(currentContext, "You have a wrong or may get corrupted. Please clear application data or reinstall application", Toast.LENGTH_LONG).show();
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		catch(BadPaddingException e)
		{
		  Toast.makeText(currentContext, "You have a wrong key or may get corrupted. Please clear application data or reinstall application", Toast.LENGTH_LONG).show();
		  try {
			Thread.sleep(2000);
		  	int processId = android.os.Process.myPid();  
            android.os.Process.killProcess(processId); 
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return decContent;
	}
	
	/**
	 * Reads data/<channelTag>.json, so tag "abc" gives data/abc.json. It decrypts the file and
	 * maps each "data" element to a Shows. A failure part-way is logged, and the returned list,
	 * never null, holds only the entries parsed before it.
	 */
	public ArrayList<Shows> GetShowsList(String channelTag)
	{
		String filepath = "data/" + channelTag + ".json";
		String fileContent = ReadFileFromAssets(filepath);
		fileContent = DecryptStringContent(fileContent);
		programListArray = new ArrayList<Shows>();
		
		try
    		{
            myJson = (JSONObject) JSONValue.parse(fileContent);
            the_json_array = (JSONArray)myJson.get("data");  
            iterationIndex = 0;
            
            while( iterationIndex < the_json_array.size()) 
            {  
            	tempObj = (JSONObject)the_json_array.get(iterationIndex);
       
            	tempShowsListObj = new Shows();
            		// json-simple parses whole numbers as Long, hence the cast. A missing id
            		// unboxes null and throws, ending the loop.
            		tempShowsListObj.setShowId((Long)tempObj.get("id"));
                	tempShowsListObj.setShowLink((String)tempObj.get("link"));
                	tempShowsListObj.setShowTitle((String)tempObj.get("title"));
                	tempShowsListObj.setShowDescription((String)tempObj.get("description"));
                	tempShowsListObj.setShowName((String)tempObj.get("name"));
                	programListArray.add(tempShowsListObj);
                	iterationIndex++;
            } 
        	} 
        	catch(Exception e)
        	{  
        		e.printStackTrace();
        	} 
    
        return programListArray;
	}
	
	/**
	 * The link must already carry a query string, since the format parameter is joined with "&".
	 */
	public ArrayList<EpisodeList> GetEpisodeList(String videoLink)
	{
		episodeListArray = GetEpisodesFromServer(videoLink + "&alt=jsonc");
		
		return episodeListArray;
	}
	
	/**
	 * Asks for at most ten results starting at lastImageIndex + 1. For example, lastImageIndex 10
	 * gives start-index=11.
	 */
	public ArrayList<EpisodeList> GetEpisodeListNew(String link, int lastImageIndex) {
		episodeListArray = GetEpisodesFromServer(link
				+  "&alt=jsonc&start-index=" + (lastImageIndex + 1)
				+ "&max-results=10");

		return episodeListArray;
	}

	/**
	 * Reads the feed's data.items and turns each item into an EpisodeList. Any network, parse or
	 * cast failure returns null rather than a partial list, so callers must check for null.
	 */
	public ArrayList<EpisodeList> GetEpisodesFromServer(String url)
	{
		ArrayList<EpisodeList> episodesListLocal = new ArrayList<EpisodeList>();
		try 
		{
			InputStream is;
			URL jsonURL = new URL(url);
			URLConnection jc;
			jc = jsonURL.openConnection();
			is = jc.getInputStream();
			String jsonTxt = CharStreams.toString(new InputStreamReader(is, "UTF-8"));
			is.close();
			JSONObject json = (JSONObject)JSONValue.parse(jsonTxt);
			JSONObject items = (JSONObject) json.get("data");
			JSONArray episodeArray = (JSONArray)items.get("items");
			for (int i = 0; i < episodeArray.size(); i++) 
			{
				EpisodeList tempEpisodeObject = new EpisodeList();
				JSONObject episodesListObject;
				JSONObject entry = (JSONObject) episodeArray.get(i);
				// Playlist entries wrap the video in a "video" object
				if (entry.containsKey("video")) 
				{
					episodesListObject = (JSONObject) entry.get("video");
				}
				else 
				{
					episodesListObject = entry;
				}
				tempEpisodeObject.setEpisodeVideoID((String) episodesListObject.get("id"));
				tempEpisodeObject.setEpisodeTitle((String) episodesListObject.get("title"));
				tempEpisodeObject.setEpisodeDescription((String) episodesListObject.get("description"));
			
				try
				{
				// A missing duration becomes the text "null", which formatLength cannot parse, so
				// the catch stores "00:00:00". A value of 125 becomes "02:05".
				String duration = String.valueOf(episodesListObject.get("duration"));
				tempEpisodeObject.setEpisodeDuration(formatLength(duration));
				} 
				catch (Exception e) 
				{
					tempEpisodeObject.setEpisodeDuration("00:00:00");
				}
				
				try
				{
					String rating = String.valueOf(episodesListObject.get("rating"));
					tempEpisodeObject.setEpisodeRating(rating);		  
				} 
				catch (Exception e) 
				{
					tempEpisodeObject.setEpisodeRating("3");
				}
				
				try
				{
					String count = String.valueOf(episodesListObject.get("viewCount"));
					tempEpisodeObject.setEpisodeCount(count);
				} 
				catch (Exception e) 
				{
					tempEpisodeObject.setEpisodeCount("0");
				}
				
				// Each image address is the host prefix plus the video id plus a suffix from
				// GetImageLinks: index 0 for the thumbnail and index 1 for the image. The list
				// needs two entries or the whole call returns null.
				imagesList = UtilityFunctions.GetImageLinks();
				
				tempEpisodeObject.setEpisodeThumbnail("http://i.ytimg.com/vi/" + tempEpisodeObject.getEpisodeVideoID() + imagesList.get(0));
				tempEpisodeObject.setEpisodeImage("http://i.ytimg.com/vi/" + tempEpisodeObject.getEpisodeVideoID() + imagesList.get(1));
				episodesListLocal.add(tempEpisodeObject);
			}
			  
			return episodesListLocal; 
		} 
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	} 
	
	
	/**
	 * Has no fallbacks: a missing key stores null over the constructor default, and a non-string
	 * value throws. Errors are logged, and the list keeps the entries added before the failure.
	 */
	public ArrayList<EpisodeList> CreateEpisodeList1(String value)
	{
		episodeListArray = new ArrayList<EpisodeList>();
		try 
		{  
			myJson = (JSONObject) JSONValue.parse(value);  
			the_json_array = (JSONArray)myJson.get("videos");
			for (int i = 0; i < the_json_array.size(); i++) 
			{
				tempObj = (JSONObject) the_json_array.get(i);
				// This local shadows the episodeObj field, which stays untouched.
				EpisodeList episodeObj = new EpisodeList();
				episodeObj.setEpisodeVideoID((String) tempObj.get("id"));
				episodeObj.setEpisodeTitle((String) tempObj.get("title"));
				episodeObj.setEpisodeDescription((String) tempObj.get("description"));
				episodeObj.setEpisodeCount((String) tempObj.get("count"));
				episodeObj.setEpisodeDuration((String) tempObj.get("duration"));
				imagesList = UtilityFunctions.GetImageLinks();
				episodeObj.setEpisodeThumbnail("http://i.ytimg.com/vi/" +  episodeObj.getEpisodeVideoID() + imagesList.get(0));
				episodeObj.setEpisodeImage("http://i.ytimg.com/vi/" +  episodeObj.getEpisodeVideoID() + imagesList.get(1));
				episodeObj.setEpisodeRating((String) tempObj.get("rating"));
				episodeListArray.add(episodeObj);
			}
		}	
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
		return episodeListArray;
	}
	
	

	/**
	 * Errors are logged, and the entries read so far are returned, never null.
	 */
	public ArrayList<ShowsFav> CreateShowsList(String value)
	{
		showsFavListTemp = new ArrayList<ShowsFav>();
		try 
		{  
			myJson = (JSONObject) JSONValue.parse(value);  
			the_json_array = (JSONArray)myJson.get("videos");
			for (int i = 0; i < the_json_array.size(); i++) 
			{
				tempObj = (JSONObject) the_json_array.get(i);
				ShowsFav tempShowsFavObj = new ShowsFav();
				tempShowsFavObj.setShowChannelName((String)tempObj.get("channel"));
				tempShowsFavObj.setShowDescription((String)tempObj.get("description"));
				tempShowsFavObj.setShowName((String)tempObj.get("showName"));
				tempShowsFavObj.setShowLink((String)tempObj.get("showLink"));
				tempShowsFavObj.setShowTitle((String)tempObj.get("title"));
				showsFavListTemp.add(tempShowsFavObj);
			}
		}	
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
		
		return showsFavListTemp;
	}
	
	/**
	 * Sends command=Schedule&channel=<showTag> to the app server. Returns null when "data" reads
	 * "error" in any case or when any parse step fails, so callers must handle null as well as an
	 * empty list.
	 */
	public ArrayList<ScheduleShow> GetShowsSchedule(String showTag)
	{
		if(requestHandler == null)
		{
			requestHandler = new RequestHandler();
		}
		showsScheduleStr = requestHandler.sendGetRequest(init_url, "command=Schedule&channel="+ showTag);
		ArrayList<ScheduleShow> showSchedule = new ArrayList<ScheduleShow>();
		
		try 
		{  
			myJson = (JSONObject) JSONValue.parse(showsScheduleStr);
			// "data" is compared as text first because it may be the plain string "error". Only
			// after that is it cast to an array.
			showsScheduleStr = myJson.get("data").toString();
			if(showsScheduleStr.compareToIgnoreCase("error") == 0)
			{
				return null;
			}
			the_json_array = (JSONArray)myJson.get("data");
			for (int i = 0; i < the_json_array.size(); i++) 
			{
				tempObj = (JSONObject) the_json_array.get(i);
				ScheduleShow tempScheduleListObj = new ScheduleShow();
				tempScheduleListObj.setShowImage((String)tempObj.get("image"));
				tempScheduleListObj.setShowName((String)tempObj.get("name"));
				tempScheduleListObj.setShowTiming((String)tempObj.get("time"));
				showSchedule.add(tempScheduleListObj);
			}
		}	
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		}
		
		showsScheduleStr = null;
		return showSchedule;
	}


	
	/**
	 * For tag "abc" the address is LINK_JUST_IN + "abc/uploads?v=2&alt=jsonc". Returns null on any
	 * fetch failure.
	 */
	public ArrayList<EpisodeList> GetJustInList(String linkTag)
	{
		String link = LINK_JUST_IN + linkTag + "/uploads?v=2&alt=jsonc"; 
		episodeListArray = GetEpisodesFromServer(link);
		
		return episodeListArray;
	}
	
	/**
	 * Unlike DecryptStringContent, there is no "data" check or toast, and a decrypt failure leaves
	 * the raw file text. Parse and cast errors below are not caught and reach the caller.
	 */
	public ArrayList<ImagesList> GetAllShowsImagesList()
	{
		ArrayList<ImagesList> imagesList = new ArrayList<ImagesList>();
		
		String showsStr = ReadFileFromAssets("data/mappingFile.json");
		try
		{
		showsStr = encrypter.decrypt(keyData, showsStr, currentContext);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		myJson = (JSONObject) JSONValue.parse(showsStr);  
		the_json_array = (JSONArray)myJson.get("data");
		for(int imageIndex = 0; imageIndex < the_json_array.size(); imageIndex++)
		{
			tempObj = (JSONObject)the_json_array.get(imageIndex);
			ImagesList singleImageObj = new ImagesList();
			singleImageObj.setImageName((String)tempObj.get("image_name"));
			singleImageObj.setImageUrl((String)tempObj.get("image_url"));
			imagesList.add(singleImageObj);
		}
		
		return imagesList;
	}	
	
	/**
	 * No zero padding: 3725 gives 1 hour, remainder 125, 2 minutes, 5 seconds, "1:2:5".
	 */
	public String splitToComponentTimes(int totalSeconds)
	{
	    int hours = totalSeconds / 3600;
	    int remainder = totalSeconds - hours * 3600;
	    int mins = remainder / 60;
	    remainder = remainder - mins * 60;
	    int secs = remainder;

	    String hrs = Integer.valueOf(hours).toString();
	    String mns = Integer.valueOf(mins).toString();
	    String scs = Integer.valueOf(secs).toString();
	    return hrs+":"+mns+":"+scs;
	}
	
	/**
	 * Reads data/faq.json without decryption. Each "data" element becomes one group named by its
	 * title, holding a single child with the description and a null tag. Parse errors are not
	 * caught.
	 */
	public ArrayList<ExpandListGroup> GetFAQData()
	{
		ArrayList<ExpandListGroup> groupList = new ArrayList<ExpandListGroup>();   
		
		//Reading FAQ entries from file
		String faqStr = ReadFileFromAssets("data/faq.json");
		
		myJson = (JSONObject) JSONValue.parse(faqStr); 
		the_json_array = (JSONArray)myJson.get("data");
		for(int imageIndex = 0; imageIndex < the_json_array.size(); imageIndex++)
		{
			tempObj = (JSONObject)the_json_array.get(imageIndex);
			ExpandListGroup expGroup = new ExpandListGroup();
			ExpandListChild expChild = new ExpandListChild();
			ArrayList<ExpandListChild> childList = new ArrayList<ExpandListChild>();
			expGroup.setName((String)tempObj.get("title"));
			expChild.setName((String)tempObj.get("description"));
			expChild.setTag(null);
			childList.add(expChild);
			expGroup.setItems(childList);
			groupList.add(expGroup);
		}
		
		return groupList;
	}
	
/**
 * Keeps only the minutes and seconds left after whole hours. For 3725: hours 1, remainder 125,
 * minutes 2, seconds 5, result "02:05". Non-numeric input throws NumberFormatException.
 */
public static String formatLength(String duration) {
		
		int secsIn;
		int hours;
		int minutes;
		int seconds;

		secsIn = Integer.parseInt(duration);
		hours = secsIn / 3600;
		secsIn = secsIn % 3600;
		minutes = secsIn / 60;
		seconds = secsIn % 60;

		return (minutes < 10 ? "0" : "") + minutes + ":" + (seconds< 10 ? "0" : "") + seconds;
		}
}
