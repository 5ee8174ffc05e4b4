/*
 * Loads one feed in the background, first from storage and otherwise through FeedLoader when the
 * device is online, and reports to a ResultCallback. fetchFeed runs on the worker thread and calls
 * onProgress there; onPostExecute then calls onSuccess or onError on the main thread with the
 * status fetchFeed returned. The exception field is written both by fetchFeed's catch and by
 * LoadTaskCallback.onError, and LoadTaskCallback reads the callback field to forward messages.
 */
package com.cyvotia.app354688.storage;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.feed.FeedLoader;
import com.cyvotia.app354688.feed.components.Feed;
import com.cyvotia.app354688.feed.loader.FeedLoadState;
import com.cyvotia.app354688.util.ConnectivityChecker;

final class FeedLoadTask extends AsyncTask {

    private FeedRepository loader;
    private Context context;
    private Feed feed;
    Exception exception;
    ResultCallback callback;
    
    FeedLoadTask(FeedRepository loader, Context context, ResultCallback callback) {
        this.loader = loader;
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object objects[]) {
        // The cast holds because FeedRepository.refreshFeed passes a String[] whose first element
        // is the URL.
        return fetchFeed((String[])objects);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer status = (Integer) result;
        // A feed found in storage leaves status at 0x10000001, outside this family, so for that
        // case onSuccess does not run and onError runs only if an exception was stored; the caller
        // learns of it through onProgress.
        if ((status.intValue() & 0x11000000) == 0x1000000) {
            if (callback != null)
                if (feed != null)
                    callback.onSuccess(feed, Integer.valueOf(0x1000000));
                else
                    callback.onSuccess(null, Integer.valueOf(0x10000001));
        } else
        if ((exception != null) && (callback != null))
            callback.onError(exception, status);
    }

    private Integer fetchFeed(String urls[]) {
        FeedLoadState operationState = null;
        LoadTaskCallback serviceCallback = null;
        int status = 0x10000001;
        
        try {
            // false asks loadFeed to attach the entries as well.
            feed = FeedRepository.loadFeed(urls[0], false);
            if (feed == null) {
                // Offline with nothing stored yields 0x10001110 and no download attempt.
                if (ConnectivityChecker.isConnected(context)) {
                    if (callback != null) {
                        // The relay is created only with a real callback, because it forwards
                        // messages to that callback without a null check.
                        serviceCallback = new LoadTaskCallback(this);
                    }
                    operationState = FeedLoader.getInstance().downloadFeed(context, urls[0], serviceCallback);
                    if (operationState != null) {
                        // A null state from downloadFeed leaves the default 0x10000001.
                        status = operationState.getStatus();
                    }
                } 
                else {
                    // no network connection
                    status = 0x10001110;
                }
            }
            else {
                status = 0x10000001;
            }
            if (callback != null) {
                if (feed != null) {
                    callback.onProgress(feed, Integer.valueOf(0x1000000));
                } 
                else {
                    if (operationState != null) {
                        feed = operationState.getFeed();
                        if (feed != null) {
                            callback.onProgress(feed, Integer.valueOf(0x1000000));
                        } 
                        else {
                            // An error already captured through LoadTaskCallback.onError
                            // suppresses this progress report and leaves it to onPostExecute.
                            if (exception == null) {
                                callback.onProgress(null, Integer.valueOf(operationState.getStatus()));
                            }
                        }
                    }
                    else {
                        callback.onProgress(null, Integer.valueOf(status));
                    }
                }
            }
        }
        catch (Exception ex) {
            // The status reached so far is kept, and onPostExecute hands this exception to onError
            // when that status is outside the success family.
            exception = ex;
        }
        return Integer.valueOf(status);
    }
}
