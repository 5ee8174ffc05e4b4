/*
 * Switches the audio bar's buttons to the playing state, hiding the spinner and play button and
 * showing pause, without checking the player or the bar's visibility.
 */
package com.cyvotia.app354688.activity;

import android.view.View;

final class ShowPlayerTask implements Runnable {

    private WebViewAudioCallback viewHolder;

    ShowPlayerTask(WebViewAudioCallback viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void run() {
        viewHolder.progressBar.setVisibility(View.GONE);

        viewHolder.playButton.setVisibility(View.GONE);
        viewHolder.pauseButton.setVisibility(View.VISIBLE);
    }
}
