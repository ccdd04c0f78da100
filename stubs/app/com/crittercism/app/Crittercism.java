// Stand-in for the Crittercism crash-report agent (com.crittercism.app.Crittercism).
// It is not that library: it sends nothing and only writes to the log.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public class Crittercism
{
	private static final String TAG = "Crittercism";

	public static void init(Context context, String appId)
	{
		Log.d(TAG, "init " + appId);
	}

	public static void leaveBreadcrumb(String breadcrumb)
	{
		Log.d(TAG, breadcrumb);
	}
}
