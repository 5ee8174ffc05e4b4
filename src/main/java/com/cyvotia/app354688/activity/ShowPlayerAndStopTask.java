package com.cyvotia.app354688.activity;

import android.view.View;

final class ShowPlayerAndStopTask implements Runnable {

    private WebViewAudioCallback viewHolder;

    ShowPlayerAndStopTask(WebViewAudioCallback viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void run() {
        viewHolder.progressBar.setVisibility(View.GONE);

        viewHolder.playButton.setVisibility(View.GONE);
        viewHolder.pauseButton.setVisibility(View.VISIBLE);
        viewHolder.activity.audioPlayer.play();
    }
}
