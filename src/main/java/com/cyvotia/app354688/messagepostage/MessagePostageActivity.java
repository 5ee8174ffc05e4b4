/*
 * Hosts a screen for composing a text message with an optional picture and posting it to a URL
 * passed in the launching intent. The activity's package-private fields are the shared state: the
 * listeners read and write them, SubmitClickListener starts a MessageSubmitTask from them, and
 * SubmitResultHandler resets them after the task ends. Dialogs are built by onCreateDialog from
 * the numbered ids passed to showDialog, and a chosen picture comes back through onActivityResult
 * by request code. The URL and the chosen attachment path survive recreation through the saved
 * state bundle.
 */
package com.cyvotia.app354688.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.cache.dir.CacheSupport;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {

	/**
	 * Dialog ids passed to showDialog and removeDialog and switched on in onCreateDialog.
	 */
	static final int DIALOG_ATTACH = 2;
	static final int DIALOG_PROGRESS = 3;
	static final int DIALOG_OUTCOME_POSITIVE = 4;
	static final int DIALOG_OUTCOME_NEGATIVE = 5;
	EditText textEditor;
	String postUrl;
	ImageView attachmentIndicator;
	Button submitButton;
	/**
	 * cameraFile is the fixed path the camera writes to; attachmentFile is what gets submitted and
	 * is null when no picture is chosen.
	 */
	File cameraFile, attachmentFile;
	/**
	 * Last failure code from MessageSubmitTask, set before the negative outcome dialog is built so
	 * that dialog can pick its message.
	 */
	int errorCode;
	/**
	 * Read once from app config; when true, the submit click gives the task the client from
	 * ConnectivityChecker.getFilteredHttpClient.
	 */
	boolean allowUntrustedSsl;
	private Button attachmentButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh launch must carry the URL extra, while a recreation restores the URL and
		// attachment path written by onSaveInstanceState.
		if (savedInstanceState == null) {

			final Intent intent = getIntent();

			// Get the URL to POST to
			if (intent.hasExtra("com.cyvotia.app354688.UiExtra.URL")) {
				postUrl = intent.getStringExtra("com.cyvotia.app354688.UiExtra.URL");
			} else {
				throw new InvalidParameterException();
			}
		} else {
			postUrl = savedInstanceState.getString("com.cyvotia.app354688.UiExtra.URL");
			String attachmentFilePath = savedInstanceState.getString("attachment_picture_file_path");
			if (attachmentFilePath != null)
				attachmentFile = new File(attachmentFilePath);
		}
		// A URL that is missing or only whitespace, from either source, ends creation with an
		// exception.
		if (postUrl == null || postUrl.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		this.allowUntrustedSsl = ModuleRegistry.getInstance().getConfig().getConfig().getAllowUntrustedSsl();

		// The camera output goes to the app's external pictures directory when CacheSupport allows
		// it, and otherwise to a file under the app's Android/data files path built from the
		// package name.
		if (CacheSupport.isSupported()) {
			cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
		} else {
			cameraFile = new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
		}

		setContentView(R.layout.message_postage_activity);

		// Get the views
		textEditor = (EditText)findViewById(R.id.message_postage_activity_text_editor);
		attachmentButton = (Button)findViewById(R.id.message_postage_activity_attachment_button);
		attachmentIndicator = (ImageView)findViewById(R.id.message_postage_activity_attachment_indicator);
		submitButton = (Button)findViewById(R.id.message_postage_activity_submission_button);

		// Add listeners
		textEditor.addTextChangedListener(new SubmitEnableWatcher(this));
		attachmentButton.setOnClickListener(new AttachClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key as the intent extra, so onCreate reads the URL back under one name.
		outState.putString("com.cyvotia.app354688.UiExtra.URL", postUrl);
		if (attachmentFile != null)
			outState.putString("attachment_picture_file_path", attachmentFile.getPath());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Zero animation ids turn off the exit transition.
		overridePendingTransition(0, 0);
	}

	/**
	 * showDialog calls this only when no dialog is cached for the id, so a built dialog is reused
	 * until removeDialog drops it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alert = null;
		AlertDialog.Builder builder;
		switch (id) {
			case DIALOG_ATTACH:
				builder = new AlertDialog.Builder(this);
				final String galleryCommand = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
				// Gallery comes first, and ItemClickListener tells the items apart by comparing
				// them with galleryCommand.
				CharSequence items[] = {galleryCommand, getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)};
				builder.setCancelable(true).setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
						.setItems(items, new ItemClickListener(this, items, galleryCommand));
				alert = builder.create();
				break;
			case DIALOG_PROGRESS:
				ProgressDialog dialog = new ProgressDialog(this);
				alert = dialog;
				dialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
				// Not cancelable, so the user cannot dismiss it while the task runs;
				// SubmitResultHandler removes it.
				dialog.setCancelable(false);
				dialog.setIndeterminate(true);
				break;
			case DIALOG_OUTCOME_POSITIVE:
				alert = createMessageDialog(getString(R.string.message_postage_activity_success_notification));
				break;
			case DIALOG_OUTCOME_NEGATIVE:
				String message;
				// Maps MessageSubmitTask codes to text, and any other value, including the default
				// 0, gets the general error message.
				switch (errorCode) {
					case MessageSubmitTask.SERVER_ERROR:
						message = getString(R.string.message_postage_activity_server_error_notification);
						break;
					case MessageSubmitTask.SECURE_CONNECTION_ERROR:
						message = getString(R.string.message_postage_activity_secure_connection_error_notification);
						break;
					case MessageSubmitTask.NETWORK_ERROR:
						message = getString(R.string.message_postage_activity_network_error_notification);
						break;
					case MessageSubmitTask.ATTACHMENT_PICTURE_ABSENSE_ERROR:
						message = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
						break;
					default:
						message = getString(R.string.message_postage_activity_general_error_notification);
						break;
				}
				alert = createMessageDialog(message);
				break;
		}
		return alert;
	}

	private AlertDialog createMessageDialog(String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false).setMessage(message)
				.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissClickListener(this));
		return builder.create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					attachmentFile = cameraFile;
					break;
				case 1:
					// Resolve the file path of the image picked from the gallery
					final Uri selectedImageUri = data.getData();
					final String[] filePathColumn = {MediaStore.Images.Media.DATA};
					Cursor cursor = managedQuery(selectedImageUri, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					String filePath = cursor.getString(columnIndex);
					attachmentFile = new File(filePath);
					break;
				default:
					break;
			}
			// Shown for any OK result, including an unknown request code that set no attachment.
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		if (isFinishing())
			cameraFile.delete();	// Delete the camera picture when leaving; a rotation still needs it
		super.onDestroy();
	}

}
