/*
 * Runs on the UI thread once buffering passes the threshold: closes the loading dialog, starts
 * playback, shows the controls with a fresh hide countdown and sets the pause icon.
 */
package com.cyvotia.app354688.activity;

import com.cyvotia.app354688.R;

final class VideoStartTask implements Runnable {
    private VideoBufferCallback callback;

    VideoStartTask(final VideoBufferCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.preparedListener.dialog.dismiss();
        callback.preparedListener.activity.videoView.start();
        callback.preparedListener.activity.showControls();
        callback.preparedListener.activity.scheduleHide();
        callback.preparedListener.activity.playButton.setImageResource(R.drawable.pause_icon);
    }

}
