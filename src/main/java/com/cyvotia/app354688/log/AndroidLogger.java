/*
 * Writes log messages to the Android system log under one fixed tag. Each method compares the
 * current threshold with its own level constant and calls the matching android.util.Log method
 * only when the threshold is at or below that constant. With the starting debug threshold, all
 * four levels pass.
 */
package com.cyvotia.app354688.log;

import android.util.Log;

public final class AndroidLogger extends Logger {

	private static final String TAG = "CyvoTia";

	// internal log levels, lower values log more
	private static final int LEVEL_DEBUG = 1;
	private static final int LEVEL_INFO = 2;
	private static final int LEVEL_WARN = 3;
	private static final int LEVEL_ERROR = 4;

	/**
	 * The threshold each method checks: a message is written when level <= its constant. For
	 * example, at 2 (info) debug is dropped but warn and error pass.
	 */
	private int level = LEVEL_DEBUG;
	
	@Override
	public boolean isDebugEnabled() {
		return this.level <= LEVEL_DEBUG;
	}

	@Override
	public void debug(String msg) {
		if(level <= LEVEL_DEBUG) {
			Log.d(TAG, msg);
		}
	}

	@Override
	public void error(String msg) {
		if(level <= LEVEL_ERROR) {
			Log.e(TAG, msg);
		}
	}

	@Override
	public void error(String msg, Throwable t) {
		if(level <= LEVEL_ERROR) {
			Log.e(TAG, msg, t);
		}
	}

	@Override
	public void info(String msg) {
		if(level <= LEVEL_INFO) {
			Log.i(TAG, msg);
		}
	}

	@Override
	public void warn(String msg) {
		if(level <= LEVEL_WARN) {
			Log.w(TAG, msg);
		}
	}

	@Override
	public void warn(String msg, Throwable t) {
		if(level <= LEVEL_WARN) {
			Log.w(TAG, msg, t);
		}
	}
	
	/**
	 * Puts the threshold back to the lowest value, so every level is written again.
	 */
	public final void resetLevel() {
		this.level = LEVEL_DEBUG;
	}

}
