package com.cyvotia.app354688.storage;

import com.cyvotia.app354688.callback.ResultCallback;

/**
 * Relays download callbacks to a FeedLoadTask: messages go to the task's callback, errors are
 * stored in its exception field, and success and progress are ignored because the task reports
 * those itself.
 */
final class LoadTaskCallback implements ResultCallback {

    private FeedLoadTask task;
    
    LoadTaskCallback(FeedLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(Object result, Integer resultCode) {
    }

    @Override
    public final void onProgress(Object result, Integer resultCode) {
    }

    @Override
    public final void onMessage(String message) {
        task.callback.onMessage(message);
    }

    @Override
    public final void onError(Exception ex, Integer resultCode) {
        task.exception = ex;
    }
}
