package com.cyvotia.app354688.media.video;

import android.widget.VideoView;

/**
 * Tracks VideoPlayer progress and posts status updates periodically in a background
 * thread. The thread will pause 'pollIntervalMs' between progress indications unless
 * 'paused' is set to true, in which case the thread will be suspended indefinitely.
 * Client code needs to properly wake the thread to resume polling when paused.
 */
public abstract class VideoProgressTracker extends Thread {
    /**
     * The player to use
     */
    private VideoView videoView;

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
     * The last reported %age of the buffer
     */
    private int lastBuffer = -1;

    /**
     * Whether to pause polling
     */
    private boolean paused = false;

    /**
     * Create a ProgressTracker for a VideoView
     * @param videoView The VideoView instance to use
     */
    public VideoProgressTracker( VideoView videoView ) {
        this.videoView = videoView;
        // Duration is read once here; daemon so an unstopped tracker does not keep the process
        // alive.
        duration = videoView.getDuration();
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
     * Application callback for buffering indication
     * @param percent The percentage of data that has been buffered
     */
    public abstract void onBuffer( float percent );

    /**
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        // There is no exception handling in this loop, so any exception from the VideoView ends
        // the thread.
        while ( running ) {
            // go fetch progress update
            if ( videoView.isPlaying() ) {
                // Reported only while playing and only when changed, e.g. 30000 of 120000 ms gives
                // 0.25.
                int newPosition = videoView.getCurrentPosition();
                if (lastPosition != newPosition) {
                    onProgress((float) newPosition / duration);
                    lastPosition = newPosition;
                }

            }

            // check if buffer position has changed since the last time we broadcasted
            int newBuffer = videoView.getBufferPercentage();
            // Polled even when not playing, so buffering still reaches onBuffer; the value is 0 to
            // 100, not a fraction.
            if (lastBuffer != newBuffer) {
                onBuffer( newBuffer );
                lastBuffer = newBuffer;
            }

            // Checking running and waiting under the same lock as resumeTracking and stopTracking
            // means their notifyAll cannot be missed.
            synchronized (this) {
                if ( running ) {
                    try {
                        // A pause takes effect only at the next wait, up to pollIntervalMs after
                        // it was requested.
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

    public final void pauseTracking() {
        paused = true;
    }

    /**
     * Clears paused and wakes the thread, which would otherwise wait with no timeout.
     */
    public final synchronized void resumeTracking() {
        paused = false;
        notifyAll();
    }

    /**
     * Wakes a waiting thread so it exits at once instead of finishing its interval or pause.
     */
    public final synchronized void stopTracking() {
        running = false;
        notifyAll();
    }
}
