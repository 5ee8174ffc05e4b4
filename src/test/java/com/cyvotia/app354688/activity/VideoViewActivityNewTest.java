/*
 * Drives the video screen opened from the video entry's page. It covers buffering progress, play
 * and pause, seeking, controls that hide and come back on touch, and the error path. open() goes
 * through EntryBase to build the screen from the intent that the playvideo link starts, and it
 * keeps the controller so the @After method can destroy the screen after each test.
 */
package com.cyvotia.app354688.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app354688.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

public class VideoViewActivityNewTest extends EntryBase {

	/**
	 * Set by open(); closeScreen relies on it, so every test must call open().
	 */
	private ActivityController<VideoViewActivityNew> screen;

	/** The video screen as the video button of the video entry's page opens it. */
	private VideoViewActivityNew open() throws Exception {
		WebViewActivity page = openEntry(1);
		tap(page, "playvideo://x");
		screen = Robolectric.buildActivity(VideoViewActivityNew.class, shadowOf(page).getNextStartedActivity()).setup();
		return screen.get();
	}

	@After
	public void closeScreen() {
		screen.destroy();
	}

	@Test
	public void playsOnceBufferedWithControlsThatHideAndReturn() throws Exception {
		set("video.buffer.percent", "30");
		VideoViewActivityNew video = open();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		ShadowVideoView surface = shadowOf(video.videoView);
		assertEquals(backend.url("media/sample.mp4"), surface.getVideoURIString());
		// ShadowVideoView plays no media, so the duration is set by hand and onPrepared is called
		// with a null player to let the screen go on.
		surface.setDuration(120000);
		surface.getOnPreparedListener().onPrepared(null);
		// the VideoView reports 20 % buffered, two thirds of the configured 30 %, then 40 %
		video.mediaMonitor.onBuffer(20f);
		assertTrue(loading.isShowing());
		// 20 of 30 is 66.7 %, shown rounded to 67 %.
		assertEquals("Buffering... 67%", shadowOf((ProgressDialog) loading).getMessage().toString());
		video.mediaMonitor.onBuffer(40f);
		// 40 % passes the threshold, so the dialog closes and playback starts.
		assertFalse(loading.isShowing());
		assertTrue(video.videoView.isPlaying());

		View play = video.findViewById(R.id.btn_video_play);
		// The same button toggles: the first click pauses and the second plays again.
		play.performClick();
		assertEquals(ShadowVideoView.PAUSE, surface.getCurrentVideoState());
		play.performClick();
		assertTrue(video.videoView.isPlaying());

		SeekBar seek = video.findViewById(R.id.video_progress);
		// The seek is applied when tracking stops. A quarter of the bar is a quarter of the 120000
		// ms duration, which is 30000 ms.
		shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
		seek.setProgress(seek.getMax() / 4);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		assertEquals(30000, video.videoView.getCurrentPosition());

		// The controls hide themselves after a delay; the extra second of looper time lets pending
		// main looper work finish before the visibility is read.
		await(() -> !video.controlsVisible);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, video.findViewById(R.id.video_controls).getVisibility());
		long now = SystemClock.uptimeMillis();
		// A touch on the video brings the controls back.
		video.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(video.controlsVisible);

		video.findViewById(R.id.btn_video_back).performClick();
		assertTrue(video.isFinishing());
	}

	@Test
	public void mediaErrorShowsVideoErrorDialog() throws Exception {
		VideoViewActivityNew video = open();
		// After error code 1 with extra 0, the first dialog shown must be closed and the video
		// error dialog shown instead.
		shadowOf(video.videoView).getOnErrorListener().onError(null, 1, 0);
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		assertEquals(video.getString(R.string.video_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
