package com.cyvotia.app354688.media.audio;

import com.cyvotia.remote.ControllerStub;

/**
 * Receives service callbacks over binder and forwards them to the controller's current listener,
 * dropping them when none is set; a prepared player is started at once.
 */
final class AudioControllerStub extends ControllerStub {
    private AudioController controller;

    AudioControllerStub( final AudioController controller ) {
        this.controller = controller;
    }

    @Override
    public final void onPaused() {
        if ( controller.listener != null ) {
            controller.listener.onPaused();
        }
    }

    @Override
    public final void onStarted() {
        if ( controller.listener != null ) {
            controller.listener.onStarted();
        }
    }

    @Override
    public final void onReleased() {
    }

    @Override
    public final void onPrepared() {
        controller.play();
    }

    @Override
    public final void onError( String error ) {
        if ( controller.listener != null ) {
            controller.listener.onError( error );
        }
    }

    @Override
    public final void onResumed() {
        if ( controller.listener != null ) {
            controller.listener.onResumed();
        }
    }

    @Override
    public final void onSeekComplete() {
    }

    @Override
    public final void onCompletion() {
        if ( controller.listener != null ) {
            controller.listener.onCompleted();
        }
    }

    @Override
    public final void onBufferingUpdate( final float progress ) {
        // controller.maxBufferedFraction keeps the largest value ever seen, but the listener still receives
        // every value.
        if ( progress > controller.maxBufferedFraction ) {
            controller.maxBufferedFraction = progress;
        }

        if ( controller.listener != null ) {
            controller.listener.onBuffering( progress );
        }
    }

    @Override
    public final void onProgress( final float progress ) {
        if ( controller.listener != null ) {
            controller.listener.onProgress( progress );
        }
    }
}
