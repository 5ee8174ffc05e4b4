/*
 * Runs FeedLoader.syncFeed on a background thread for the URL passed to execute. It then hands the
 * resulting Feed and its status to the optional listener on the UI thread.
 */
package com.cyvotia.app354688.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.feed.components.Feed;
import com.cyvotia.app354688.feed.loader.FeedLoadState;

final class FeedDownloadTask extends AsyncTask<String, Integer, Feed> {
	/**
	 * Set in doInBackground and read in onPostExecute. AsyncTask runs these two in that order, so
	 * the listener sees this run's status.
	 */
	private FeedLoadState result;
	private FeedLoader loader;
	private ResultCallback listener;
	private Context context;

	public FeedDownloadTask(FeedLoader loader, Context context, ResultCallback listener) {
		super();
		this.loader = loader;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected final Feed doInBackground(String... params) {
		result = loader.syncFeed(context, params[0], listener);
		return result.getFeed();
	}

	@Override
	protected final void onPostExecute(Feed feed) {
		if (listener != null) {
			listener.onSuccess(feed, result.getStatus());
		}
	}
}
