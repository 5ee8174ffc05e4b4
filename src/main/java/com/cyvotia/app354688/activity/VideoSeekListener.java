/*
 * Handles drags on the video seek bar: a touch cancels the controls' auto-hide and pauses the
 * media monitor's tracking while the video plays, and releasing seeks to the matching position,
 * resumes tracking and restarts the hide countdown.
 */
package com.cyvotia.app354688.activity;

import android.widget.SeekBar;

final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    private VideoViewActivityNew activity;

    VideoSeekListener(final VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        if (activity.controlsVisible) {
            // Scales the bar's ratio to milliseconds: progress 250 of max 1000 on a 120000 ms
            // video seeks to 30000.
            final int newPos = (int) (((float) seekBar.getProgress() / seekBar.getMax()) * activity.videoView.getDuration());
            activity.videoView.seekTo(newPos);
            if (activity.videoView.isPlaying()) {
                activity.mediaMonitor.resumeTracking();
            }
            activity.scheduleHide();
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
        activity.cancelHideTask();
        if (activity.controlsVisible) {
            if (activity.videoView.isPlaying()) {
                activity.mediaMonitor.pauseTracking();
            }
        }
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
    }
}
