package com.cyvotia.app354688.media;

import android.media.MediaPlayer;

import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.lifecycle.LoggerComponent;

/**
 * Tracks MediaPlayer progress and posts status updates periodically in a background
 * thread. The thread will pause 'pollIntervalMs' between progress indications unless
 * 'paused' is set to true, in which case the thread will wait until notified.
 */
public abstract class ProgressTracker extends Thread {
    /**
     * The player to use
     */
    private MediaPlayer player;

    /**
     * Whether the thread is running; true from creation until it is stopped
     */
    private boolean running = false;

    /**
     * The polling interval in ms
     */
    private long pollIntervalMs = 500;

    /**
     * The duration of the media
     */
    private int duration;

    /**
     * The last reported position to check if we should broadcast
     */
    private int lastPosition = -1;

    /**
     * Whether to pause polling
     */
    private boolean paused = false;

    /**
     * Create a ProgressTracker for a MediaPLayer
     * @param player The MediaPlayer instance to use
     */
    public ProgressTracker( MediaPlayer player ) {
        this.player = player;
        // Duration is read once here and never refreshed, so every progress fraction uses this
        // value.
        duration = player.getDuration();
        // Daemon, so a tracker that is never stopped does not keep the process alive.
        setDaemon( true );
        // Set here, not in run, so a stopTracking made before the thread runs is kept.
        running = true;
    }

    /**
     * Application callback for progress indication
     * @param position The position
     */
    public abstract void onProgress( float position );

    /**
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        while ( running ) {
            try {
                if (player.isPlaying()) {
                    int newPosition = player.getCurrentPosition();
                    // Reports only when the position moved, so a stalled player produces no
                    // repeated callbacks.
                    if (lastPosition != newPosition) {
                        LoggerComponent.getLogger().debug("MediaPlayer current position is " + newPosition);
                        // Fraction of the duration, e.g. 15000 of 60000 ms gives 0.25; a zero
                        // duration gives Infinity or NaN, not an exception.
                        onProgress((float) newPosition / duration);
                        lastPosition = newPosition;
                    }
                }
            }
            catch ( IllegalStateException e ) {
                ErrorReporter.report( e );
                running = false;
            }
            catch (Exception e) {
                ErrorReporter.report( e );
            }

            // Checking running and waiting under the same lock as stopTracking means its notifyAll
            // cannot be missed.
            synchronized (this) {
                if ( running ) {
                    try {
                        if ( paused ) {
                            wait();
                        }
                        else {
                            wait( pollIntervalMs );
                        }
                    }
                    catch ( InterruptedException e ) {

                    }
                }
            }
        }

    }

    /**
     * Wakes a waiting thread so it exits at once instead of finishing its interval.
     */
    public final synchronized void stopTracking() {
        running = false;
        notifyAll();
    }

    /**
     * @return True from creation until the thread is stopped
     */
    public final boolean isRunning() {
        return running;
    }
}
