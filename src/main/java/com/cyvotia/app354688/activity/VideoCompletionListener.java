/*
 * When playback finishes, rewinds the video to its start and sets the play button back to the play
 * icon.
 */
package com.cyvotia.app354688.activity;

import android.media.MediaPlayer;

import com.cyvotia.app354688.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private VideoViewActivityNew activity;

    VideoCompletionListener(final VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        activity.videoView.seekTo(0);
        activity.playButton.setImageResource(R.drawable.play_icon);
    }
}
