package com.cyvotia.app354688.media.audio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.EntryBase;
import com.cyvotia.app354688.activity.FeedLaunchActivity;
import com.cyvotia.app354688.activity.VideoViewActivityNew;
import com.cyvotia.app354688.activity.WebViewActivity;
import com.cyvotia.remote.ServiceStub;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AudioPlaybackTest extends EntryBase {
	private AudioService service;
	private DataSource audio;

	/** The service as Android creates it for the app's bind, and the entry's audio as a device decodes it. */
	@Before
	public void startService() {
		service = Robolectric.setupService(AudioService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
		audio = DataSource.toDataSource(app, Uri.parse(backend.url("media/sample.mp3")));
		ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void releasePlayer() throws Exception {
		ServiceStub.asInterface(service.onBind(null)).release();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static boolean shown(WebViewActivity page, int id) {
		return page.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void audioButtonPlaysEntryAudioInTheBarAndNotificationReopensIt() throws Exception {
		WebViewActivity page = openEntry(0);
		idle();
		assertFalse(shown(page, R.id.audio_player));
		tap(page, "playaudio://x");
		assertTrue(shown(page, R.id.audio_player) && shown(page, R.id.audiobar_spinner));
		idle();
		assertTrue(service.mediaPlayer.isPlaying());
		assertTrue(shown(page, R.id.audiobar_pause) && !shown(page, R.id.audiobar_spinner));

		page.findViewById(R.id.audiobar_pause).performClick();
		assertFalse(service.mediaPlayer.isPlaying());
		assertTrue(shown(page, R.id.audiobar_play) && !shown(page, R.id.audiobar_pause));
		page.findViewById(R.id.audiobar_play).performClick();
		assertTrue(service.mediaPlayer.isPlaying());

		// half buffered: a drag to 90 % seeks to the buffered end
		service.onBufferingUpdate(service.mediaPlayer, 50);
		idle();
		SeekBar seek = page.findViewById(R.id.audiobar_progress);
		assertEquals(seek.getMax() / 2, seek.getSecondaryProgress());
		seek.setProgress(seek.getMax() * 9 / 10);
		shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, service.mediaPlayer.getCurrentPosition());

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent fromNotification = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		FeedLaunchActivity launch = Robolectric.buildActivity(FeedLaunchActivity.class, fromNotification).setup().get();
		await(() -> shadowOf(launch).peekNextStartedActivity() != null);
		Intent reopen = shadowOf(launch).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), reopen.getComponent().getClassName());
		assertEquals(backend.url("feeds/home.xml"), reopen.getStringExtra("url"));
		WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, reopen).setup().get();
		idle();
		assertTrue(shown(again, R.id.audio_player) && shown(again, R.id.audiobar_pause));

		again.findViewById(R.id.audiobar_close).performClick();
		idle();
		assertFalse(shown(again, R.id.audio_player));

		Robolectric.buildActivity(VideoViewActivityNew.class, new Intent().putExtra("url", backend.url("media/sample.mp4"))).setup();
		idle();
		assertFalse(service.mediaPlayer.isPlaying());
	}

	@Test
	public void releasedAudioStaysReleasedWhenTheNextPageAsksForIt() throws Exception {
		WebViewActivity page = openEntry(0);
		idle();
		tap(page, "playaudio://x");
		idle();
		// a released player refuses state calls, as on a device
		shadowOf(service.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		ServiceStub.asInterface(service.onBind(null)).release();

		openEntry(0);
		idle();
		assertFalse(ServiceStub.asInterface(service.onBind(null)).isPlaying());
	}

	@Test
	public void mediaErrorShowsAudioErrorDialog() throws Exception {
		ShadowMediaPlayer.addException(audio, new IOException("unsupported"));
		WebViewActivity page = openEntry(0);
		idle();
		tap(page, "playaudio://x");
		idle();
		assertEquals(page.getString(R.string.audio_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(shown(page, R.id.audiobar_spinner));
	}
}
