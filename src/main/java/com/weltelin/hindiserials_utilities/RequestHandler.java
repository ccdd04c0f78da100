package com.weltelin.hindiserials_utilities;

import com.google.common.io.CharStreams;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Sends plain GET requests to the app's server.
 */
public class RequestHandler {
	
	/**
	 * Requests url?params and returns the body as text, or null when the request fails.
	 */
	public String sendGetRequest(String url, String params)
	{
		try
		{
			InputStream is = new URL(url + "?" + params).openStream();
			try
			{
				return CharStreams.toString(new InputStreamReader(is, "UTF-8"));
			}
			finally
			{
				is.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
