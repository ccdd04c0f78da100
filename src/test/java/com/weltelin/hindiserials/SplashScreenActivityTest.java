package com.weltelin.hindiserials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenActivityTest extends PhoneTest
{
	@Test
	public void KeyRequestIsRefusedByTheLicenceServer()
	{
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Settle();
		assertEquals("Unable to verify application signature. Unauthorized application access", LatestToast());
		assertTrue(splash.isFinishing());
	}
}
