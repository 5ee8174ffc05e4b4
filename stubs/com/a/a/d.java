/*
 * Stand-in for the analytics SDK's agent class com.a.a.d (the obfuscated session agent that
 * FlurryComponent calls), which no registry serves. It sends nothing: each call is written to the
 * Android log under the tag "AnalyticsAgent". Only the three members FlurryComponent calls are
 * here: session start, session end and error report.
 */
package com.a.a;

import android.content.Context;
import android.util.Log;

public final class d {

	private static final String TAG = "AnalyticsAgent";

	/** Starts a session for the given API key. */
	public static void a(Context context, String apiKey) {
		Log.i(TAG, "session start " + apiKey);
	}

	/** Ends the current session. */
	public static void a(Context context) {
		Log.i(TAG, "session end");
	}

	/** Reports an error with its message, stack trace and class name. */
	public static void a(String message, String stackTrace, String errorClass) {
		Log.i(TAG, "error " + errorClass + ": " + message);
	}
}
