/*
 * Loads items through one background LoadQueue and answers each load call through onProgress
 * followed by onSuccess. load looks the key up and decides from the item's status and attempt
 * count whether to load. It then either reports at once or queues a LoadRequest. init must run
 * before load or clearCache has any effect, since it creates and starts the queue.
 */
package com.cyvotia.app354688.cache.loader;

import android.content.Context;

import com.cyvotia.app354688.cache.BaseCache;
import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.lifecycle.LoggerComponent;

public class QueuedCache extends BaseCache {

    private LoadQueue loadQueue;
    private int maxAttempts = 5;

    public QueuedCache(Context context, int initCapacity, int maxCapacity) {
        super(context, initCapacity, maxCapacity);
    }

    @Override
    public void init(Context context){
        super.init(context);
        loadQueue  = new LoadQueue();
        loadQueue.start();
    }
    public final void clearCache() {
        if(loadQueue != null){
            // Cancels only the task now running; queued requests and cached items stay.
            loadQueue.cancelTask();
        }
    }

    public final void load(Comparable key, final ResultCallback callback) {
        Loadable item = (Loadable) super.lookup(key);
        if (item != null) {

            final int currentStatus = item.getStatus();
            boolean doLoad = ignoresAttemptLimit();
            if(!doLoad){
                // Loads when the bits under 0x11000000 equal 16777216. For example, a
                // RemoteCachePersistable starts at 17895697, which masks to 16777216, so a
                // never-loaded item passes here.
                doLoad = ((item.getStatus() & 0x11000000) == 16777216);
                if(!doLoad){
                    if(maxAttempts > 0){
                        // The test is strictly greater, so with maxAttempts 5 an item already
                        // tried 5 times is queued once more. A limit of zero or less turns the
                        // check off.
                        if(item.getAttempts() > maxAttempts){
                            LoggerComponent.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
                        } else {
                            doLoad = true;
                        }
                    } else {
                        doLoad = true;
                    }
                }
            }
            if (doLoad) {
                if (item.isFresh()) {
                    callback.onProgress(item, 16777232);
                    callback.onSuccess(item, 16777232);
                } else {
                    // Counted when queued, before the load runs, so the count includes loads still
                    // waiting in the queue.
                    item.incrementAttempts();
                    if (loadQueue.isDead()) {
                        LoggerComponent.getLogger().warn("CacheableLoadDataTaskQueue is dead!  Restarting");
                        loadQueue.start();
                    }
                    loadQueue.enqueue(new LoadRequest(item, callback, context));
                }
            } else {
                callback.onProgress(item, currentStatus);
                callback.onSuccess(item, currentStatus);
            }
        } else {
            callback.onProgress(null, 268435457);
            callback.onSuccess(null, 268435457);
        }
    }

    // when true, items are loaded regardless of their status and attempt count
    protected boolean ignoresAttemptLimit() {
        return false;
    }

    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

}
