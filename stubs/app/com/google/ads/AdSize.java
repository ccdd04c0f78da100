// Stand-in for the Google AdMob ad library (com.google.ads.AdSize). It is not that library.
package com.google.ads;

public class AdSize
{
	public static final AdSize BANNER = new AdSize();

	private AdSize()
	{
	}
}
