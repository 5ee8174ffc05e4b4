/*
 * Counters filled by FeedSynchronizer.synchronize: inserted, deleted, and processed for progress.
 */
package com.cyvotia.app354688.storage;

public final class SyncResult {

    public int inserted;
    public int deleted;
    public int processed;
}
