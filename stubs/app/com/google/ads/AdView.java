// Stand-in for the Google AdMob ad library (com.google.ads.AdView). It is not that library:
// it is an empty view that serves no ad.
package com.google.ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad
{
	private AdListener adListener;

	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
	}

	public void setAdListener(AdListener listener)
	{
		adListener = listener;
	}

	// No ad is ever served: the listener is told there is none.
	public void loadAd(AdRequest request)
	{
		if (adListener != null)
			adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}
}
