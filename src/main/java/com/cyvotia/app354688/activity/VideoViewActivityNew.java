/*
 * Plays a video from the intent's url extra full screen in landscape, behind a cancelable loading
 * dialog. The buffer callback updates that dialog and, once the buffer passes the configured
 * threshold, dismisses it and starts playback. The package's listeners and tasks share this
 * activity's fields: controlsVisible gates seek handling and the fades, bufferComplete makes
 * playback start once, and a daemon Timer hides the controls five seconds after the last
 * interaction.
 */
package com.cyvotia.app354688.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.media.audio.AudioController;
import com.cyvotia.app354688.media.video.VideoProgressTracker;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {
    VideoView videoView;
    ImageButton playButton;
    VideoProgressTracker mediaMonitor;
    private HideControlsTimerTask hideTask;
    AudioController audioPlayer;

    /**
     * Whole-number format for the buffering message; 7.2 becomes 7.
     */
    final NumberFormat percentFormat = new DecimalFormat("#0");

    boolean controlsVisible = true;

    /**
     * A daemon timer, so its thread does not keep the process alive; hide tasks run on it, not on
     * the UI thread.
     */
    private final Timer hideTimer = new Timer(true);
    private final int hideDelayMs = 5000;

    boolean bufferComplete = false;
    /**
     * Read from config in onCreate; zero or less means playback starts on the first buffer update.
     */
    float bufferThreshold = 0f;

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // Volume keys adjust the music stream while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.videoview); 

        audioPlayer = new AudioController();
        audioPlayer.connect(this, null, null, null, null, new VideoAudioCallback(this));
        
        bufferThreshold = ModuleRegistry.getInstance().getConfig().getConfigManager().getFloat("video.buffer.percent");

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        final SeekBar seekBar = (SeekBar) findViewById(R.id.video_progress);
        playButton = (ImageButton) findViewById(R.id.btn_video_play);
        final Button closeButton = (Button) findViewById(R.id.btn_video_back);
        // The intent must carry extras with a url string.
        final Uri uri = Uri.parse(getIntent().getExtras().getString("url"));

        // Indeterminate and cancelable; cancelling it goes to VideoCancelListener.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading...", true, true); 
        dialog.setOnCancelListener(new VideoCancelListener(this));

        videoView = (VideoView) findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);
        videoView.setOnErrorListener(new VideoErrorListener(this, dialog));
        playButton.setOnClickListener(new VideoPlayPauseClickListener(this));
        closeButton.setOnClickListener(new VideoBackClickListener(this));
        videoView.setOnPreparedListener(new VideoPreparedListener(this, seekBar, dialog));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));

        videoView.setOnTouchListener(new VideoTouchListener(this));

        // Set after all listeners are attached, so preparation and error callbacks from this load
        // are not missed.
        videoView.setVideoURI(uri);

        seekBar.setOnSeekBarChangeListener(new VideoSeekListener(this));
    }

    @Override
    protected void onDestroy() {
        // mediaMonitor is not assigned in this class, so it may still be null here.
        if (mediaMonitor != null) {
            mediaMonitor.stop();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (audioPlayer != null) {
            audioPlayer.unbindService();
        }
        bufferComplete = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            videoView.pause();
            // Keeps the button icon in step with the paused video.
            playButton.setImageResource(R.drawable.play_icon);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Controls are shown on every resume and given a fresh five-second hide countdown.
        showControls();
        scheduleHide();
        super.onResume();
    }

    final void cancelHideTask() {
        if (hideTask != null) {
            hideTask.cancel();
        }
    }

    final void scheduleHide() {
        cancelHideTask(); //specifically, we want to restart the timer here
        // A cancelled TimerTask cannot be scheduled again, so each restart needs a new task.
        hideTask = new HideControlsTimerTask(this);
        hideTimer.schedule(hideTask, hideDelayMs);
    }

    final void showControls() {
        // The flag makes repeated calls no-ops, so the fades are not restarted.
        if (!controlsVisible) {
        	View videoNav = findViewById(R.id.video_controls);
	        View videoBar = findViewById(R.id.video_navigation);
	
	        fadeInView(videoNav);
	        fadeInView(videoBar);
	
	        controlsVisible = true;
        }
    }

    final void hideControls() {
        if (controlsVisible) {
            View videoNav = findViewById(R.id.video_controls);
            View videoBar = findViewById(R.id.video_navigation);

            fadeOutView(videoNav);
            fadeOutView(videoBar);

            controlsVisible = false;
        }
    }

    private final void fadeInView(final View view) {
        // Brought to the front so the faded-in control draws above its siblings.
        view.getParent().bringChildToFront(view);
        final Animation an = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        an.reset();
        an.setAnimationListener(new ShowViewOnAnimationStart(this, view));
        // Fill-after keeps the end alpha once the animation finishes.
        an.setFillAfter(true);
        view.startAnimation(an);
    }

    final void fadeOutView(final View view) {
        final Animation an = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        an.reset();
        an.setAnimationListener(new HideViewOnAnimationEnd(this, view));
        an.setFillAfter(true);
        view.startAnimation(an);
    }
}
