/*
 * Any touch-down on the video shows the controls and restarts their five-second hide countdown.
 */
package com.cyvotia.app354688.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    private VideoViewActivityNew activity;

    VideoTouchListener(final VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.showControls();
            activity.scheduleHide();
        }
        // Returns false so the event stays unconsumed and the view's own touch handling still
        // runs.
        return false;
    }

}
