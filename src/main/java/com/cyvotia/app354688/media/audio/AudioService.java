/*
 * Background service that owns the MediaPlayer and the playback notification. AudioServiceStub is
 * the binder returned to every client, and it does most of the work by changing this class's
 * package-private fields. MediaPlayer events are relayed here to the single registered
 * ServiceClient, if any. Errors are logged through ErrorReporter and also sent to the client.
 * Because the service is started and sticky, it keeps running between binds until it is stopped
 * explicitly.
 */
package com.cyvotia.app354688.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.remote.ServiceClient;
import com.cyvotia.remote.ServiceStub;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.media.ProgressTracker;

public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    /**
     * The id of this string resource also serves as the notification id, so notify and cancel
     * always target the same single notification.
     */
    int notificationId = R.string.audio_service_started;

    /**
     * The current media URL
     */
    String audioUrl;

    /**
     * The last media URL
     */
    String lastAudioUrl;

    /**
     * The entry URL
     */
    String entryUrl;

    /**
     * The feed URL
     */
    String feedUrl;

    /**
     * The title of the clip
     */
    String title;

    /**
     * Client callback
     */
    ServiceClient client;

    /**
     * Application media instance
     */
    MediaPlayer mediaPlayer;

    /**
     * The progress tracking thread
     */
    ProgressTracker mediaProgress;

    /**
     * The notification manager service
     */
    NotificationManager notificationManager;

    /**
     * The player progress as it's being buffered
     */
    float bufferedPercent = 0f;

    private final ServiceStub binder = new AudioServiceStub( this );

    @Override
    public int onStartCommand( Intent intent, int flags, int startId ) {
        LoggerComponent.getLogger().info( "MediaPlayerService onStartCommand" );
        // Sticky, so the system recreates the service if it is killed, without redelivering an
        // intent.
        return START_STICKY;
    }


    @Override
    public void onCreate() {
        // cancelNotification relies on this, so no notification call may happen before onCreate.
        notificationManager = ( NotificationManager ) getSystemService( NOTIFICATION_SERVICE );
    }

    @Override
    public void onDestroy() {
        LoggerComponent.getLogger().info("MediaPlayerService onDestroy");

        if ( mediaProgress != null ) {
            // The tracker is stopped before the player is released, because it polls the player.
            mediaProgress.stopTracking();
        }

        if ( mediaPlayer != null ) {
            try {
                mediaPlayer.release();
            }
            catch ( Exception e ) {
                reportError( e );
            }
        }

        cancelNotification();
    }

    @Override
    public IBinder onBind( Intent intent ) {
        // Every client gets the same binder, so all bound controllers share one player.
        return binder;
    }

    /**
     * @see MediaPlayer.OnPreparedListener#onPrepared(MediaPlayer)
     */
    @Override
    public void onPrepared( MediaPlayer mp ) {

        // The client, a controller's stub, starts playback when it receives this.
        if ( client != null ) {
            try {
                client.onPrepared();
            }
            catch ( RemoteException e ) {
                reportError( e );
            }
        }
    }

    /**
     * @see MediaPlayer.OnBufferingUpdateListener#onBufferingUpdate(MediaPlayer, int)
     */
    @Override
    public void onBufferingUpdate( MediaPlayer mp, int percent ) {
        if ( client != null ) {
            // Only increases are kept and forwarded, and nothing is stored while no client is set.
            // For example, reports of 20, 35 and then 30 send 0.2 and 0.35 and drop the 30.
            if (bufferedPercent < percent ) {
                bufferedPercent = percent;
                try {
                    // Dividing the float field by 100 turns the percent into a 0 to 1 fraction for
                    // the client.
                    client.onBufferingUpdate( bufferedPercent / 100 );
                }
                catch ( RemoteException e ) {
                    reportError( e );
                }
            }
        }
    }

    /**
     * @see MediaPlayer.OnSeekCompleteListener#onSeekComplete(MediaPlayer)
     */
    @Override
    public void onSeekComplete( MediaPlayer mp ) {

        if ( client != null ) {
            try {
                client.onSeekComplete();
            }
            catch ( RemoteException e ) {
                reportError( e );
            }
        }
    }

    /**
     * @see MediaPlayer.OnCompletionListener#onCompletion(MediaPlayer)
     */
    @Override
    public void onCompletion( MediaPlayer mp ) {

        if ( client != null ) {
            try {
                client.onCompletion();
            }
            catch ( RemoteException e ) {
                reportError( e );
            }
        }
    }

    final void reportError( Exception e ) {
        ErrorReporter.report( e );

        if ( client != null ) {
            try {
                client.onError( e.getMessage() );
            }
            catch ( RemoteException e2 ) {
                // If the client itself fails, that error is only logged, so reporting cannot loop.
                ErrorReporter.report( e2 );
            }
        }
    }

    final void cancelNotification() {
        notificationManager.cancel( notificationId );
    }

}
