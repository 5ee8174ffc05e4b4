/*
 * Runnable that takes the audio bar from loading to playing: the progress bar goes away, play is
 * swapped for pause, and the activity's audioPlayer starts.
 */
package com.cyvotia.app354688.activity;

import android.view.View;

final class ShowPlayerAndPlayTask implements Runnable {

    private WebViewAudioCallback viewHolder;

    ShowPlayerAndPlayTask(WebViewAudioCallback viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void run() {
        viewHolder.progressBar.setVisibility(View.GONE);

        viewHolder.playButton.setVisibility(View.GONE);
        viewHolder.pauseButton.setVisibility(View.VISIBLE);
        // The buttons are switched before play is called, so the pause button already shows when
        // playback starts.
        viewHolder.activity.audioPlayer.play();
    }
}
