package com.weltelin.hindiserials;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: launches the manifest's launcher activity on a user's phone, lets it run
 * as on the phone and prints what the user sees. Run it with the README's start command.
 */
public class StartApp extends PhoneTest
{
	@Test
	public void Start() throws InterruptedException
	{
		SplashScreenActivity._splashTime = 4000;
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		System.out.println("Started " + splash.getClass().getSimpleName());
		int toasts = 0;
		Dialog dialog = null;
		boolean finished = false;
		for (int waited = 0; waited < 15000 && !finished; waited += 50)
		{
			ShadowLooper.idleMainLooper();
			if (ShadowDialog.getLatestDialog() != dialog)
			{
				dialog = ShadowDialog.getLatestDialog();
				System.out.println("Dialog: " + (dialog instanceof ProgressDialog ? shadowOf((ProgressDialog) dialog).getMessage() : shadowOf(dialog).getTitle()));
			}
			if (ShadowToast.shownToastCount() != toasts)
			{
				toasts = ShadowToast.shownToastCount();
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			}
			Intent started = shadowOf(splash).getNextStartedActivity();
			if (started != null)
			{
				System.out.println("Opens: " + started.getComponent().getClassName());
			}
			if (splash.isFinishing())
			{
				System.out.println("Splash closes");
				finished = true;
			}
			Thread.sleep(50);
		}
	}
}
