/*
 * Events that AudioController passes to the UI about playback state, progress, buffering and
 * errors coming from the audio service.
 */
package com.cyvotia.app354688.media.audio;

public interface AudioCallback {
    public void onPaused();

    public void onResumed();

    public void onProgress( float progress );

    public void onError( String message );

    public void onBuffering( float fraction );

    public void onStopped();

    public void onStarted();

    public void onCompleted();

    public void onSeekComplete();
}
