package com.cyvotia.app354688.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Owns the worker thread and the pending requests. The package-private fields are read and written
 * by QueueWorker.
 */
public final class LoadQueue {
    volatile QueueWorker worker;
    volatile LoadTask task;
    volatile boolean running = false;
    volatile boolean dead = false;
    ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();

    public final boolean enqueue(LoadRequest item) {
        // start() must have run first, or worker is still null here.
        // Read once, so the lock and the wake-up are on the same worker even if start() replaces it.
        final QueueWorker current = worker;
        synchronized (current) {
            boolean ret = queue.add(item);
            current.notifyAll();
            return ret;
        }
    }

    public final void start() {
        // A running queue is stopped first. Pending requests are dropped, the current task is
        // cancelled and the old worker is woken so it leaves its loop before a new one replaces
        // it.
        if (running) {
            synchronized (worker) {
                running = false;
                queue.clear();
                cancelTask();
                worker.notifyAll();

            }
        }
        worker = new QueueWorker(this);
        worker.setDaemon(true);
        worker.start();
    }

    public final boolean isDead() {
        return dead;
    }

    public final void cancelTask() {
        if (task != null) {
            task.cancel(true);
        }
    }

}
