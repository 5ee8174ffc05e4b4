/*
 * Captures the default display's metrics and the context's Resources once on start. Both getters
 * return null before start and keep the start-time values afterwards.
 */
package com.cyvotia.app354688.lifecycle;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayComponent extends ComponentBase {

	private DisplayMetrics metrics;
	private Resources resources;

	@Override
	protected final boolean initialize(Context context) {
		metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		resources = context.getResources();

		return true;
	}

	public final DisplayMetrics getMetrics() {
		return metrics;
	}

	public final Resources getResources() {
		return resources;
	}

}
