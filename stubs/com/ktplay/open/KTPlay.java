// Plain stand-in for the KTPlay game community SDK's entry class, which no registry serves: it
// logs, tag "KTPlay", what it is told.
package com.ktplay.open;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class KTPlay {
	private static final String TAG = "KTPlay";

	public static void startWithAppKey(Context context, String appKey, String appSecret) {
		Log.i(TAG, "startWithAppKey " + appKey);
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
	}
}
