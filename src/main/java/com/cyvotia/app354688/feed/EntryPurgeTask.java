/*
 * Runs FeedStore.purgeEntries off the UI thread with the configured "max.entries" limit,
 * defaulting to 100. An SQLException is reported and the task still finishes with no result.
 */
package com.cyvotia.app354688.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.error.ErrorReporter;

import java.sql.SQLException;

/**
 * Handles deletion of feed entries in the background
 */
public final class EntryPurgeTask extends AsyncTask<Context, Integer, Void> {

	@Override
	protected final Void doInBackground(Context... contexts) {
		try {
			// Only the first Context given to execute is used.
			FeedStore store = new FeedStore(contexts[0]);
			int limit = ModuleRegistry.getInstance().getConfig().getConfigManager().getInt("max.entries", 100);
			store.purgeEntries(limit);
		}
		catch (SQLException ex) {
			ErrorReporter.report(ex);
		}
		return null;
	}
}
