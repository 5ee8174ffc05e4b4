package com.cyvotia.app354688.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentLauncher {

	/**
	 * Starts a view {@link Intent} for the specified URL in the current {@link Context}.
	 * @param ctx The {@link Context} to handle the URI.
	 * @param url The URI to fire.
	 * @return FALSE if no activity could be resolved for the URI, TRUE otherwise.
	 */
	public static boolean launchViewIntent(Context ctx, String url) {
		// Returns false without starting anything when no activity can handle the URI.
		boolean result = false;

		Intent intent = createViewIntent(ctx, url);

		// if the URI was handled
		if (intent != null) {
			ctx.startActivity(intent);
			result = true;
		}

		return result;
	}

	/**
	 * Creates a view {@link Intent} for the specified URL in the current {@link Context}.
	 * @param ctx The {@link Context} to handle the URI.
	 * @param url The URI to fire.
	 * @return The resulting intent if an activity could be resolved for it, NULL otherwise.
	 */
	public static Intent createViewIntent(Context ctx, String url) {
		Intent intent = null;

		// get the URI to fire
		Uri uri = Uri.parse(url);

		// create the intent and set the URI as its data
		intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);

		// if the handler is not available for the intent, set to null
		if (intent.resolveActivity(ctx.getPackageManager()) == null) {
			intent = null;
		}

		return intent;
	}
}
