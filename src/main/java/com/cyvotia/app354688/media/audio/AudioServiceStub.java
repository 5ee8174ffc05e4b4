/*
 * Binder interface of the audio service, and the only place that creates, starts and releases the
 * MediaPlayer. init records the URLs, and prepare builds a fresh player and begins async
 * preparation. The player's onPrepared reaches the client, whose stub calls play. play starts
 * audio, posts the notification and starts progress polling. When a player call fails with a state
 * error, seekTo, getDuration and isPlaying rebuild the player through prepare.
 */
package com.cyvotia.app354688.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.remote.ServiceClient;
import com.cyvotia.remote.ServiceStub;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.FeedLaunchActivity;
import com.cyvotia.app354688.activity.MainActivity;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.util.StringUtils;

final class AudioServiceStub extends ServiceStub {
    final AudioService service;

    AudioServiceStub( final AudioService service ) {
        this.service = service;
    }

    @Override
    public final void init( String feedUrl, String audioUrl, String title, String entryUrl ) {
        try {
            LoggerComponent.getLogger().info("MediaPlayerService init for " + entryUrl);

            // A previous non-blank URL is kept. For example, after init with A and then B,
            // audioUrl is B and lastAudioUrl is A until B is played.
            if (!StringUtils.isBlank(service.audioUrl)) {
                service.lastAudioUrl = service.audioUrl;
            }

            service.audioUrl = audioUrl;
            service.feedUrl = feedUrl;
            service.entryUrl = entryUrl;
            service.title = title;
        }
        catch ( Exception e ) {
            service.reportError( e );
        }
    }

    @Override
    public final String getAudioUrl() {
        // Prefers the URL last played, falling back to the one set by init.
        return StringUtils.isBlank(service.lastAudioUrl) ? service.audioUrl : service.lastAudioUrl;
    }

    @Override
    public final void seekTo( int milis ) {
        try {
            if ( service.mediaPlayer != null ) {
                service.mediaPlayer.seekTo( milis );
            }
        }
        catch ( Exception e ) {
            // The player is rebuilt before the error goes to the client, so the client learns of
            // the failure once a new preparation is under way.
            prepare();
            service.reportError( e );
        }
    }

    @Override
    public final int getDuration() {
        if ( service.mediaPlayer != null ) {
            try {
                return service.mediaPlayer.getDuration();
            }
            catch ( IllegalStateException e ) {
                // The rebuild is asynchronous, so this call still returns 0.
                prepare();
            }
        }

        return 0;
    }

    @Override
    public final float getBufferedPercent() {
        // The 0 to 100 scale, not the fraction sent in buffering updates.
        return service.bufferedPercent;
    }

    @Override
    public final boolean isPlaying() {
        try {
            if ( service.mediaPlayer != null ) {
                return service.mediaPlayer.isPlaying();
            }
        }
        catch ( IllegalStateException e ) {
            prepare();
        }

        return false;
    }

    @Override
    public final void prepare() {
        try {
            if ( service.mediaPlayer != null ) {
                // Releasing first stops the tracker, clears the notification and tells the client
                // onReleased for the old player.
                release();
            }

            // The reset lets onBufferingUpdate's only-increase check start from zero for the new
            // stream.
            service.bufferedPercent = 0f;
            service.mediaPlayer = new MediaPlayer();
            service.mediaPlayer.setOnPreparedListener( service );
            service.mediaPlayer.setOnBufferingUpdateListener( service );
            service.mediaPlayer.setOnSeekCompleteListener( service );
            service.mediaPlayer.setOnCompletionListener( service );

            service.mediaPlayer.setDataSource( service, Uri.parse( service.audioUrl ) );
            // This returns at once; playback begins only after onPrepared leads the client to call
            // play.
            service.mediaPlayer.prepareAsync();
        }
        catch ( Exception e ) {
            service.reportError( e );
        }
    }

    @Override
    public final void startTracking() {
        startProgressThread();
    }

    @Override
    public final void stopTracking() {
        // The stopped thread is dropped so startProgressThread creates a new one next time.
        if ( service.mediaProgress != null ) {
            service.mediaProgress.stopTracking();
            service.mediaProgress = null;
        }
    }

    @Override
    public final void play() {
        try {
            if ( service.mediaPlayer != null ) {
                service.mediaPlayer.start();

                // Show a notification.
                service.cancelNotification();

                CharSequence text = service.getText( R.string.audio_service_started );
                Notification notification = new Notification( android.R.drawable.ic_media_play, text, System.currentTimeMillis() );

                Intent notificationIntent;
                // Entries with a URL reopen their feed entry through FeedLaunchActivity; otherwise
                // the notification opens MainActivity.
                if ( !StringUtils.isBlank(service.entryUrl) ) {
                    notificationIntent = new Intent( service, FeedLaunchActivity.class );
                    Bundle extras = new Bundle();

                    extras.putString( "url", service.feedUrl );
                    extras.putString( "entry_url", service.entryUrl );

                    LoggerComponent.getLogger().info( "Audio Service setting notification for entry ["  + extras.toString() + "]" );

                    notificationIntent.putExtras( extras );
                }
                else {
                    notificationIntent = new Intent( service, MainActivity.class );
                }

                notificationIntent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );

                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so
                // the extras always match the current clip.
                PendingIntent contentIntent = PendingIntent.getActivity( service, 0, notificationIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                notification.setLatestEventInfo( service, service.title, service.getText( R.string.audio_service_hint ), contentIntent );

                service.notificationManager.notify( service.notificationId, notification );

                if ( service.client != null ) {
                    service.client.onStarted();
                }

                // Recorded only after a successful start, which makes getAudioUrl report this clip
                // from now on.
                service.lastAudioUrl = service.audioUrl;

                startProgressThread();
            }
        }
        catch ( Exception e ) {
            service.reportError( e );
            // The error is sent first, then the player is rebuilt for another attempt.
            prepare();
        }
    }

    // Starts the progress thread unless one is already running
    private void startProgressThread() {
        // A stopped tracker cannot be restarted, so a new thread is created for the current
        // player.
        if ( service.mediaProgress == null || !service.mediaProgress.isRunning() ) {
            if ( service.mediaPlayer != null ) {
                service.mediaProgress = new PlaybackProgressThread( this, service.mediaPlayer );
                service.mediaProgress.start();
            }
        }
    }

    @Override
    public final void pause() {
        try {
            if ( service.mediaPlayer != null ) {
                
                service.mediaPlayer.pause();
                // While paused, no notification is shown; resume posts it again.
                service.cancelNotification();

                if ( service.client != null ) {
                    service.client.onPaused();
                }
            }
        }
        catch ( Exception e ) {
            service.reportError( e );
        }
    }

    @Override
    public final void resume() throws RemoteException {
        // Unlike play, this neither updates lastAudioUrl nor starts progress tracking. Its
        // exceptions are not caught here and go back to the caller.
        if ( service.mediaPlayer != null ) {
            service.mediaPlayer.start();

            // Show a notification.
            service.cancelNotification();

            CharSequence text = service.getText( R.string.audio_service_started );
            Notification notification = new Notification( android.R.drawable.ic_media_play, text, System.currentTimeMillis() );

            Intent notificationIntent;
            if ( !StringUtils.isBlank( service.entryUrl ) ) {
                notificationIntent = new Intent( service, FeedLaunchActivity.class );
                Bundle extras = new Bundle();

                extras.putString( "url", service.feedUrl );
                extras.putString( "entry_url", service.entryUrl );

                LoggerComponent.getLogger().info( "Audio Service setting notification for entry ["  + extras.toString() + "]" );

                notificationIntent.putExtras( extras );
            }
            else {
                notificationIntent = new Intent( service, MainActivity.class );
            }

            notificationIntent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );

            PendingIntent contentIntent = PendingIntent.getActivity( service, 0, notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            notification.setLatestEventInfo( service, service.title, service.getText( R.string.audio_service_hint ), contentIntent );

            service.notificationManager.notify( service.notificationId, notification );

            if ( service.client != null ) {
                service.client.onResumed();
            }
        }
    }

    @Override
    public final void release() {
        try {
            if ( service.mediaPlayer != null ) {
                // The tracker is stopped before the player is released, because it polls the
                // player.
                if ( service.mediaProgress != null ) {
                    service.mediaProgress.stopTracking();
                    service.mediaProgress = null;
                }

                service.mediaPlayer.release();
                // Clearing the field makes later stub calls see no player and skip their work.
                service.mediaPlayer = null;
                service.cancelNotification();
                if ( service.client != null ) {
                    service.client.onReleased();
                }
            }

            // This resets even when no player existed.
            service.bufferedPercent = 0f;
        }
        catch ( Exception e ) {
            service.reportError( e );
        }
    }

    @Override
    public final void setClient( ServiceClient client ) {
        // Only one client is held; a second controller's setClient replaces the first.
        service.client = client;
    }

    @Override
    public final void clearClient() {
        service.client = null;
    }
}
