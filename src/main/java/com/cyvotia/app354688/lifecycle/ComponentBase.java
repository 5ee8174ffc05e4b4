package com.cyvotia.app354688.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class ComponentBase implements Lifecycle {

	private boolean started = false;

	public final void start(Context context) throws IOException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException, JSONException {
		// A repeat start is a no-op. If initialize returns false, started stays false and the next
		// start retries.
		if (!started) {
			started = initialize(context);
		}
	}

	public final void stop(Context context) throws IOException {
		if (started) {
			// Cleared before release, so a throwing release still leaves the component stopped.
			started = false;
			release(context);
		}
	}

	protected void release(Context context) throws IOException {
	}

	protected abstract boolean initialize(Context context) throws IOException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException, JSONException;

	/**
	 * Default implementation just returns true.
	 */
	public boolean isEnabled() {
		return true;
	}

	/**
	 * General lifecycle callback for onCreate.
	 */
	public void onCreate(Context context) {
	}

	/**
	 * General lifecycle callback for onDestroy.
	 */
	public void onDestroy(Context context) {
	}

	/**
	 * General lifecycle callback for onResume.
	 * 
	 * @param context
	 */
	public void onResume(Context context) {
	}

	/**
	 * General lifecycle callback for onPause.
	 * 
	 * @param context
	 */
	public void onPause(Context context) {
	}

}
