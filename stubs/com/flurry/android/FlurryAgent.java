/*
 * Stand-in for the analytics SDK's agent class FlurryAgent, which no registry serves. It sends
 * nothing: each call is written to the Android log under the tag "AnalyticsAgent". Only the three
 * members FlurryComponent calls are here: session start, session end and error report.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private static final String TAG = "AnalyticsAgent";

	/** Starts a session for the given API key. */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session start " + apiKey);
	}

	/** Ends the current session. */
	public static void onEndSession(Context context) {
		Log.i(TAG, "session end");
	}

	/** Reports an error with its id, message and class name. */
	public static void onError(String errorId, String message, String errorClass) {
		Log.i(TAG, "error " + errorClass + ": " + errorId);
	}
}
