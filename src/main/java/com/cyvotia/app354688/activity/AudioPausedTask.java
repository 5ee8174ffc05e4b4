/*
 * Runnable that puts a WebViewAudioCallback's audio controls into the paused state by showing the
 * play button and hiding the pause button.
 */
package com.cyvotia.app354688.activity;

import android.view.View;

final class AudioPausedTask implements Runnable {

    private WebViewAudioCallback viewHolder;

    AudioPausedTask(WebViewAudioCallback viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void run() {
        viewHolder.playButton.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the pause button also gives up its layout space.
        viewHolder.pauseButton.setVisibility(View.GONE);
    }
}
