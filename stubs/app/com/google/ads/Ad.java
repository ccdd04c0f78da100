// Stand-in for the Google AdMob ad library (com.google.ads.Ad). It is not that library.
package com.google.ads;

public interface Ad
{
}
