/*
 * Client-side handle for the background audio service. connect stores the clip details, starts the
 * service and binds to it. AudioConnection then fills remote and calls initService. Service events
 * come back through callback, an AudioControllerStub that forwards them to listener. Query methods
 * fall back to 0, false or the URL passed to connect when the service is unbound or a call fails.
 * shutdown stops the service only when nothing is playing, so audio can continue after the screen
 * is gone.
 */
package com.cyvotia.app354688.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.remote.ControllerStub;
import com.cyvotia.remote.ServiceProxy;
import com.cyvotia.app354688.error.ErrorReporter;

public final class AudioController {
    
    
    private Context context;

    private String sourceUrl;

    private String entryUrl;

    private String title;

    /**
     * Fallback for getCurrentUrl while no service proxy is available; it holds the URL given to
     * connect.
     */
    private String lastUrl;

    private String feedUrl;
    private Intent serviceIntent = null;

    /**
     * Package-private so AudioConnection can set and clear it; it stays null until the bind
     * completes.
     */
    ServiceProxy remote = null;

    private boolean bound = false;

    /**
     * Read directly by AudioConnection and AudioControllerStub; null means events are dropped.
     */
    AudioCallback listener = null;

    /**
     * Updated only by AudioControllerStub and kept as a 0 to 1 fraction, unlike
     * getBufferedPercent, which returns 0 to 100.
     */
    float maxBufferedFraction = 0;

    /**
     * True only after a successful bind in connect; release clears it so a second release does
     * nothing.
     */
    private boolean connected = false;

    final ControllerStub callback = new AudioControllerStub( this );


    // Connection used to obtain the audio service interface once it is bound
    private ServiceConnection connection = new AudioConnection( this );

    public final String getCurrentUrl() {
        if ( remote != null ) {
            try {
                // The service answers with the URL last played if there is one, otherwise the one
                // set by init.
                return remote.getAudioUrl();
            }
            catch ( RemoteException e ) {
                ErrorReporter.report( e );
            }
        }

        return lastUrl;
    }

    public final void connect( Context context, String feedUrl, String title,
                         String entryUrl, String url, AudioCallback listener ) {

        this.context = context;
        this.listener = listener;

        this.sourceUrl = url;
        this.feedUrl = feedUrl;
        this.title = title;
        this.lastUrl = url;
        this.entryUrl = entryUrl;

        serviceIntent = new Intent( context, AudioService.class );
        // Starting the service as well as binding keeps it alive after unbindService, so playback
        // can outlive this controller.
        context.startService( serviceIntent );

        // On failure connected stays false, so release later skips the remote call.
        if ( !bindService() ) {
            if ( listener != null ) {
                listener.onError( "Failed to bind to audio service" );
            }
        }
        else {
            connected = true;
        }
    }

    public final float getBufferedPercent() {
        try {
            if ( remote != null ) {
                // This is the service's raw percent, for example 40.0 when 40% is buffered.
                return remote.getBufferedPercent();
            }
        }
        catch ( Exception e ) {
            ErrorReporter.report( e );
        }

        return 0;
    }

    public final int getDuration() {
        try {
            if ( remote != null ) {
                return remote.getDuration();
            }
        }
        catch ( Exception e ) {
            ErrorReporter.report( e );
        }

        return 0;
    }

    public final boolean isPlaying() {
        try {
            if ( remote != null ) {
                if ( remote.isPlaying() ) {
                    return true;
                }
            }
        }
        catch ( Exception e ) {
            ErrorReporter.report( e );
        }

        return false;
    }

    public final void startTracking() {
        try {
            if ( remote != null ) {
                remote.startTracking();
            }
        }
        catch ( Exception e ) {
            ErrorReporter.report( e );
        }
    }

    public final void stopTracking() {
        try {
            if ( remote != null ) {
                remote.stopTracking();
            }
        }
        catch ( Exception e ) {
            ErrorReporter.report( e );
        }
    }

    public final void prepare() {
        try {
            // There is no null check here; with no proxy, the resulting exception is caught and
            // sent to the listener like any service error.
            remote.prepare();
        }
        catch ( Exception e ) {
            ErrorReporter.report( e );

            if ( listener != null ) {
                listener.onError( e.getMessage() );
            }
        }
    }

    public final void play() {
        try {
            remote.play();
        }
        catch ( Exception e ) {
            ErrorReporter.report( e );
        }
    }

    public final void release() {
        
        if ( connected ) {

            try {
                remote.release();
            }
            catch ( Exception e ) {
                ErrorReporter.report( e );
            }

            connected = false;
        }
    }

    /**
     * Stops the service if nothing is playing, then unbinds from it
     */
    public final void shutdown() {
        // While audio is playing the service is kept running and only unbound; otherwise the
        // player is freed before the service is stopped.
        if ( !isPlaying() ) {
            release();

            context.stopService( serviceIntent );
        }

        unbindService();
    }

    public final void pause() {
        
        try {
            remote.pause();
        }
        catch ( Exception e ) {
            ErrorReporter.report( e );
        }
    }

    public final void seekTo( int milis ) {
        try {
            remote.seekTo( milis );
        }
        catch ( Exception e ) {
            ErrorReporter.report( e );
        }
    }

    final void initService() {
        try {
            // Uses the URL given to connect; the service moves its previous URL into lastAudioUrl.
            remote.init( feedUrl, sourceUrl, title, entryUrl );
        }
        catch ( Exception e ) {
            ErrorReporter.report( e );
        }
    }

    public final boolean bindService() {
        // The result is kept so unbindService only unbinds after a successful bind.
        bound = context.bindService( serviceIntent, connection, Context.BIND_AUTO_CREATE );
        return bound;
    }

    public final void unbindService() {
        if ( bound ) {
            if ( remote != null ) {
                try {
                    // Detaching the client first stops the service from calling back into this
                    // controller after it unbinds.
                    remote.clearClient();
                }
                catch ( Exception e ) {
                    ErrorReporter.report( e );
                }
            }

            context.unbindService( connection );
            bound = false;
        }
    }
}
