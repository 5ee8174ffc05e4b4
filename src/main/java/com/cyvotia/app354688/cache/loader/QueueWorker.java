package com.cyvotia.app354688.cache.loader;

import com.cyvotia.app354688.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Single background thread that drains loadQueue one request at a time. Each request runs as its
 * own LoadTask, and this thread blocks until that task ends.
 */
final class QueueWorker extends Thread {
    private LoadQueue loadQueue;

    public QueueWorker(LoadQueue loadQueue) {
        super("CacheableLoadDataTaskQueue");
        this.loadQueue = loadQueue;
    }

    @Override
    public final void run() {
        loadQueue.running = true;
        loadQueue.dead = false;
        do {
            // A worker that start() has replaced leaves, even though the new one set running again.
            while (loadQueue.running && loadQueue.worker == this) {
                while (loadQueue.worker == this && !loadQueue.queue.isEmpty()) {
                    LoadRequest loadRequest = (LoadRequest) loadQueue.queue.poll();
                    loadQueue.task = new LoadTask();
                    loadQueue.task.execute(new LoadRequest[] {loadRequest});
                    try {
                        // Waiting here keeps at most one load in flight, so cancelTask only ever
                        // has the current task to cancel.
                        loadQueue.task.get();
                    } catch (InterruptedException e) {
                    } catch (CancellationException e) {
                        // task was cancelled, move on to the next one
                    } catch (ExecutionException e) {
                        ErrorReporter.report(e);
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }
                }
                if (loadQueue.running) {
                    // enqueue and start call notifyAll on this same thread object to end the wait.
                    synchronized (this) {
                        // Checked under the lock enqueue takes, so a request added since the queue
                        // was last found empty is not left waiting.
                        if (loadQueue.running && loadQueue.worker == this && loadQueue.queue.isEmpty()) {
                            try {
                                wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }
            }
            // Marks the worker as finished so QueuedCache.load sees isDead() and starts a new one.
            if (loadQueue.worker == this) {
                loadQueue.dead = true;
            }
        } while (false);
    }
}
