/*
 * Component contract: start and stop bracket setup and teardown, isEnabled reports a flag, and the
 * callbacks receive create, destroy, resume and pause events.
 */
package com.cyvotia.app354688.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Lifecycle {

	void start(Context context) throws IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException, JSONException;

	void stop(Context context) throws IOException;

	boolean isEnabled();

	void onCreate(Context context);

	void onDestroy(Context context);

	void onResume(Context context);

	void onPause(Context context);

}
