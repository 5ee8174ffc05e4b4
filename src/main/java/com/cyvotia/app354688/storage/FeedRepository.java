/*
 * Implements FeedManager on top of FeedLoader's stored data and a single background FeedLoadTask
 * for refreshes. Lookups wrap the static loadFeed and report exceptions instead of throwing,
 * returning null on failure. refreshFeed cancels any running task before starting a new one, and
 * clearCache only cancels that task.
 */
package com.cyvotia.app354688.storage;

import android.content.Context;

import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.feed.FeedManager;
import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.feed.components.Feed;

import java.sql.SQLException;
import java.util.List;

public final class FeedRepository implements FeedManager {

    private FeedLoadTask loadTask;
    private Context context;

    public FeedRepository(Context context) {
        this.context = context;
    }

    @Override
    public Feed findFeed(String url) {
        try {
            // false attaches the entries, so findFeed returns a feed with its entries while
            // loadFeed(String) passes true and returns the feed alone.
            return loadFeed(url, false);
        }
        catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        return null;
    }

    @Override
    public Feed loadFeed(String url) {
        try {
            return loadFeed(url, true);
        }
        catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        return null;
    }

    @Override
    public Entity findEntity(String feedUrl, String entityUrl) {
        Entity entity = null;
        try {
            // feedUrl is not used; the entity is looked up by its own URL only.
            entity = com.cyvotia.app354688.feed.FeedLoader.getEntityByUrl(entityUrl);
        }
        catch (SQLException ex) {
            ErrorReporter.report(ex);
        }
        return entity;
    }

    @Override
    public void refreshFeed(String url, ResultCallback callback) {
        if (loadTask != null) {
            clearCache();
        }
        // AsyncTask.execute has to be called on the main thread and each task object runs only
        // once, so every refresh builds a new task.
        loadTask = new FeedLoadTask(this, context, callback);
        loadTask.execute(new String[]{url});
    }

    // entries are attached only when skipEntries is false
    static Feed loadFeed(String url, boolean skipEntries) throws SQLException {
        Feed feed;
        feed = com.cyvotia.app354688.feed.FeedLoader.getFeedByUrl(url);
        if ((feed != null) && (!skipEntries)) {
            List entries = com.cyvotia.app354688.feed.FeedLoader.getFeedEntries(feed);
            feed.setEntries(entries);
        }

        return feed;
    }

    @Override
    public void clearCache() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
