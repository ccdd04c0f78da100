/*
 * Adds an AdMob banner to activities built on the app's ActionBar base class and lets callers show
 * or hide it. Either SetupAds overload creates the AdView, registers the activity as its listener
 * and requests an ad. The show and hide calls post numbered messages to a Handler, so the view
 * change runs on the thread that created the activity.
 */
package com.weltelin.hindiserials;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.weltelin.hindiserials_classes.ActionBar;

public class AdWareAdmobActivity  extends ActionBar implements AdListener {

	LinearLayout layout;
	public AdView adView;
	public String ADV_PUB_ID = "YOUR_ADMOB_PUBLISHER_ID";

	private boolean adVisible = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void SetupAds()
	{
		// Create the adView
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// addContentView adds the layout alongside the content already set, so the banner sits
		// over it instead of replacing it.
		addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		adView = new AdView(this, AdSize.BANNER, ADV_PUB_ID);
		// Listen to the adView events
		adView.setAdListener(this);
		layout.addView(adView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		AdRequest adRequest = new AdRequest();
		// Requests made from the emulator get test ads, while real devices get normal ads.
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		adRequest.addKeyword("LifeOK");
		adView.loadAd(adRequest);	
	}
	/**
	 * Unlike the no-argument overload, this adds no new root: the banner is appended after
	 * whatever the container already holds. Calling either overload again creates a second AdView
	 * and overwrites the adView field.
	 */
	public void SetupAds(LinearLayout container)
	{
		// Create the adView
		layout = container;
		
		adView = new AdView(this, AdSize.BANNER, ADV_PUB_ID);
		// Listen to the adView events
		adView.setAdListener(this);
		layout.addView(adView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		AdRequest adRequest = new AdRequest();
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		adRequest.addKeyword("LifeOK");
		adView.loadAd(adRequest);	
	}
	/* Call the this with the child view of the page
	 * and it will unbind all the nested view within 
	 * the child.*/
	public void unbindDrawables(View view) {
		// Clearing the callback stops each background drawable from keeping a reference to its
		// view. Children are handled before removeAllViews so the whole subtree is covered.
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			// Some ViewGroups, such as AdapterView, throw on removeAllViews. The exception is
			// ignored so the teardown of the caller's tree still finishes.
			try {
				((ViewGroup) view).removeAllViews();	
			} catch (Exception e) {
			}
		}
	}
	public void DisableAds()
	{
		handler.sendEmptyMessage(0);
	}

	public void EnableAds()
	{
		handler.sendEmptyMessage(1);
	}

	public void HideAdv(){
		handler.sendEmptyMessage(2);
	}

	public void ShowAdv(){
		handler.sendEmptyMessage(3);
	}


	/**
	 * Messages 0 and 1 only change adVisible. Messages 2 and 3 change adView's visibility and need
	 * SetupAds to have run first, or adView is still null.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (adVisible) {
					adVisible = false;
				}
				break;
			case 1:
				if (!adVisible) {
					adVisible = true;
				}
				break;
			case 2:
				adView.setVisibility(View.GONE);
				break;
			case 3:
				adView.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		Log.d("AdmobAdware", "AdMob: failed to receive ad (" + errorCode + ")");

	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onReceiveAd(Ad ad) {

	}

}
