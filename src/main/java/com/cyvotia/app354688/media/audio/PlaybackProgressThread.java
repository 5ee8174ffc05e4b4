/*
 * ProgressTracker that sends playback position to the service's current client as a fraction of
 * the duration. If the client call fails, the error is reported through the service.
 */
package com.cyvotia.app354688.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app354688.media.ProgressTracker;

final class PlaybackProgressThread extends ProgressTracker {
    private AudioServiceStub owner;

    PlaybackProgressThread( AudioServiceStub owner, MediaPlayer player ) {
        super( player );
        this.owner = owner;
    }

    @Override
    public final void onProgress( float progress ) {
        // The client is read on each tick, so a cleared client silences progress without stopping
        // the thread.
        if ( owner.service.client != null ) {
            try {
                // The fraction is position divided by duration; for example, 30000 ms of 120000 ms
                // gives 0.25.
                owner.service.client.onProgress( progress );
            }
            catch ( Exception e ) {
                owner.service.reportError( e );
            }
        }
    }
}
