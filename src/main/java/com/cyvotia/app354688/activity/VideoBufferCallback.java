/*
 * Routes playback and buffer updates from the progress tracker into the video seek bar, and starts
 * playback once the buffer passes the configured threshold by setting bufferComplete and posting
 * the start task.
 */
package com.cyvotia.app354688.activity;

import android.widget.VideoView;

import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.media.video.VideoProgressTracker;

final class VideoBufferCallback extends VideoProgressTracker {
    final VideoPreparedListener preparedListener;

    VideoBufferCallback(final VideoPreparedListener videoPreparedListener, final VideoView videoView) {
        super(videoView);
        this.preparedListener = videoPreparedListener;
    }

    @Override
    public final void onProgress(float percent) {
        // Percent is a fraction here: max 1000 and 0.25 give 250.
        int newPos = (int) ((float) preparedListener.seekBar.getMax() * percent);
        preparedListener.seekBar.setProgress(newPos);
    }

    @Override
    public final void onBuffer(float percent) {
        LoggerComponent.getLogger().info("Video buffer at " + percent);

        // A threshold of zero or less starts playback on the first update.
        if (!preparedListener.activity.bufferComplete && (preparedListener.activity.bufferThreshold <= 0f || percent > preparedListener.activity.bufferThreshold)) {
            preparedListener.activity.bufferComplete = true;
            preparedListener.activity.runOnUiThread(new VideoStartTask(this));
        } else {
            // Buffer 10 with threshold 20 shows 50.
            float actualPercent = (percent / preparedListener.activity.bufferThreshold * 100f);
            preparedListener.activity.runOnUiThread(new BufferingMessageTask(this, actualPercent));
        }
        // Percent is out of 100 here: max 1000 and 40 give 400.
        int newPos = (int) ((float) preparedListener.seekBar.getMax() * (percent / 100f));
        preparedListener.seekBar.setSecondaryProgress(newPos);
    }
}
