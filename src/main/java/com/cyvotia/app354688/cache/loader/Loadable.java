/*
 * Lets a cache item load itself, keep its last load code and count attempts, which QueuedCache
 * uses to decide whether to queue it.
 */
package com.cyvotia.app354688.cache.loader;

import android.content.Context;

import com.cyvotia.app354688.cache.CacheItem;
import com.cyvotia.app354688.callback.ResultCallback;

public interface Loadable extends CacheItem {
    public int load(Context context, ResultCallback resultCallback);

    void setStatus(int status);

    int getStatus();

    int getAttempts();

    void incrementAttempts();

    boolean isFresh();
}
