package com.cyvotia.app354688.messagepostage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.lifecycle.WireBase;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessagePostageActivityTest extends WireBase {

	/** The device's media provider: the picked image's file path, and the scan of the camera's output file. */
	public static class Media extends ContentProvider {
		static String path;
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"));
			return out;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private ActivityController<MessagePostageActivity> controller;
	private MessagePostageActivity activity;

	@Before
	public void openScreen() {
		// a phone's IMEI, which ConfigSource reads as the device id
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		ModuleRegistry.getInstance().start(app);
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
		Intent intent = new Intent(app, MessagePostageActivity.class).putExtra("com.cyvotia.app354688.UiExtra.URL", backend.url("message"));
		controller = Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
		activity = controller.get();
	}

	/** Picks an attach dialog item (0 gallery, 1 camera) and returns the intent it starts. */
	private Intent attach(int item) {
		activity.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private String submit() throws Exception {
		assertTrue(activity.submitButton.isEnabled());
		activity.submitButton.performClick();
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void postsTextAndGalleryPhotoThenClearsTheForm() throws Exception {
		File photo = new File(app.getCacheDir(), "picked.png");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3, 4, 5 });
		Media.path = photo.getPath();

		activity.textEditor.setText(" ");
		assertFalse(activity.submitButton.isEnabled());
		activity.textEditor.setText("Hello");
		Intent pick = attach(0);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		assertEquals(View.VISIBLE, activity.attachmentIndicator.getVisibility());

		assertEquals(activity.getString(R.string.message_postage_activity_success_notification), submit());
		Map<String, String> got = backend.getMessages().get(0);
		assertEquals("Hello", got.get("message"));
		assertEquals("5", got.get("photo"));
		assertEquals("356938035643809", got.get("device_id"));
		assertEquals(ModuleRegistry.getInstance().getConfig().getConfig().getDisplayName(), got.get("application_name"));
		assertEquals("", activity.textEditor.getText().toString());
		assertEquals(View.GONE, activity.attachmentIndicator.getVisibility());
	}

	@Test
	public void serverErrorAndMissingCameraPhotoShowTheirMessages() throws Exception {
		activity.textEditor.setText("Hello");
		backend.setStatus("message", 500);
		assertEquals(activity.getString(R.string.message_postage_activity_server_error_notification), submit());

		Intent capture = attach(1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		// the picture is gone before it is sent
		assertTrue(activity.cameraFile.delete());
		assertEquals(activity.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification), submit());
		assertEquals("Hello", activity.textEditor.getText().toString());
	}

	@Test
	public void cameraPhotoTakenBeforeARotationIsSent() throws Exception {
		activity.textEditor.setText("Hello");
		Intent capture = attach(1);
		Files.write(activity.cameraFile.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);

		activity = controller.recreate().get();
		assertEquals(activity.getString(R.string.message_postage_activity_success_notification), submit());
		assertEquals("3", backend.getMessages().get(0).get("photo"));
	}
}
