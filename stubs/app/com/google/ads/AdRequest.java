// Stand-in for the Google AdMob ad library (com.google.ads.AdRequest). It is not that library.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest
{
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public enum ErrorCode
	{
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}

	private final Set<String> testDevices = new HashSet<String>();
	private final Set<String> keywords = new HashSet<String>();

	public AdRequest addTestDevice(String device)
	{
		testDevices.add(device);
		return this;
	}

	public AdRequest addKeyword(String keyword)
	{
		keywords.add(keyword);
		return this;
	}
}
