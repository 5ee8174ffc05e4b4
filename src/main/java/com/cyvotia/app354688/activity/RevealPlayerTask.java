/*
 * When the audio player is playing, slides the audio bar into view if it was hidden and starts
 * tracking playback into it, then swaps the spinner and play button for pause.
 */
package com.cyvotia.app354688.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvotia.app354688.R;

final class RevealPlayerTask implements Runnable {

    private WebViewAudioCallback viewHolder;

    RevealPlayerTask(WebViewAudioCallback viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void run() {
        // Does nothing while the player is not playing.
        if (viewHolder.activity.audioPlayer.isPlaying()) {
            final View audioCtrl = viewHolder.activity.findViewById(R.id.audio_player);
            if (!viewHolder.activity.audioBarVisible) {
                // Raised above its siblings so the bar is not drawn under them; fill-after keeps
                // it at the animation's end position.
                audioCtrl.getParent().bringChildToFront(audioCtrl);
                audioCtrl.setVisibility(View.VISIBLE);
                final Animation an = AnimationUtils.loadAnimation(viewHolder.activity, R.anim.slide_down);
                an.setFillAfter(true);
                audioCtrl.startAnimation(an);
                viewHolder.activity.audioBarVisible = true;
                viewHolder.activity.audioPlayer.startTracking();
            }
            viewHolder.playButton.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.pauseButton.setVisibility(View.VISIBLE);
        }
    }
}
