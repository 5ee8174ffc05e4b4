/*
 * Starts a submission from the activity's current text, URL and attachment, and shows a blocking
 * progress dialog until SubmitResultHandler receives the result.
 */
package com.cyvotia.app354688.messagepostage;

import android.view.View;

import com.cyvotia.app354688.StatusListener;
import com.cyvotia.app354688.util.ConnectivityChecker;

final class SubmitClickListener implements View.OnClickListener {

	final MessagePostageActivity activity;

	SubmitClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		// Create a handler for the outcome of the submission
		final StatusListener uiUpdateCallback = new SubmitResultHandler(this);

		// Show the progress dialog
		activity.showDialog(MessagePostageActivity.DIALOG_PROGRESS);

		// Create & run the actual submission task
		final String message = activity.textEditor.getText().toString();
		// The task rejects blank text, which the watcher prevents by disabling the button;
		// attachmentFile may be null for a text-only post.
		final MessageSubmitTask actualSubmitTask = new MessageSubmitTask(activity.postUrl, message, activity.attachmentFile, uiUpdateCallback);
		if (activity.allowUntrustedSsl)
			actualSubmitTask.setHttpClient(ConnectivityChecker.getFilteredHttpClient());
		actualSubmitTask.execute();

	}

}
