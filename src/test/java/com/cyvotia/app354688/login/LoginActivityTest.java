/*
 * Drives LoginActivity with its URL passed as an intent extra and checks each login outcome: wrong
 * credentials, success, server errors, an unreachable backend, and a rotation while the request
 * runs. submit types into the fields, clicks, and waits until the progress dialog is gone or the
 * activity finishes. shownMessage reads the latest alert dialog. The module registry is started
 * before each test, so the config's login URL is available.
 */
package com.cyvotia.app354688.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.MainActivity;
import com.cyvotia.app354688.lifecycle.WireBase;

import java.util.concurrent.Semaphore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivityTest extends WireBase {

	@Before
	public void startModules() {
		ModuleRegistry.getInstance().start(app);
	}

	private LoginActivity open(String url) {
		// The URL to log in against travels in this extra, either the config's login URL or a
		// backend path.
		Intent intent = new Intent(app, LoginActivity.class).putExtra("com.cyvotia.app354688.UiExtra.URL", url);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** Types the credentials, taps Submit and waits for the task's outcome. */
	private void submit(final LoginActivity activity, String username, String password) throws Exception {
		activity.usernameField.setText(username);
		activity.passwordField.setText(password);
		assertTrue(activity.submitButton.isEnabled());
		activity.submitButton.performClick();
		// The wait ends when the activity finishes after a success, or when the latest dialog is
		// no longer a ProgressDialog because the outcome dialog has replaced it.
		await(() -> activity.isFinishing() || !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
	}

	private String shownMessage() {
		// Idling the looper first lets a pending dialog be shown before its message is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void wrongPasswordThenRightOneOpensMain() throws Exception {
		LoginActivity activity = open(ModuleRegistry.getInstance().getConfig().getConfig().getLoginUrl());
		activity.usernameField.setText("demo");
		// Submit stays disabled with an empty password, and with one made only of spaces.
		assertFalse(activity.submitButton.isEnabled());
		activity.passwordField.setText("  ");
		assertFalse(activity.submitButton.isEnabled());

		submit(activity, "demo", "wrong");
		assertEquals(activity.getString(R.string.login_activity_invalid_credentials_error_notification), shownMessage());
		// Rejected credentials clear the password field; the server-error case below keeps it.
		assertEquals("", activity.passwordField.getText().toString());

		submit(activity, "demo", "secret");
		// Success starts MainActivity and finishes the login screen.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serverAndNetworkFailuresShowTheirMessages() throws Exception {
		LoginActivity activity = open(backend.url("login"));
		// The 500 is set after the screen opens but before submitting.
		backend.setStatus("login", 500);
		submit(activity, "demo", "secret");
		assertEquals(activity.getString(R.string.login_activity_server_error_notification), shownMessage());
		assertEquals("secret", activity.passwordField.getText().toString());

		// a 200 answer that is not JSON
		activity = open(backend.url("pages/index.html"));
		submit(activity, "demo", "secret");
		assertEquals(activity.getString(R.string.login_activity_server_error_notification), shownMessage());

		// With the backend stopped, the same URL cannot be reached, which must give the network
		// message rather than the server one.
		backend.stop();
		activity = open(backend.url("login"));
		submit(activity, "demo", "secret");
		assertEquals(activity.getString(R.string.login_activity_network_error_notification), shownMessage());
	}

	@Test
	public void rotationDuringTheLoginLeavesTheOutcomeToTheNewScreen() throws Exception {
		Intent intent = new Intent(app, LoginActivity.class).putExtra("com.cyvotia.app354688.UiExtra.URL", ModuleRegistry.getInstance().getConfig().getConfig().getLoginUrl());
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		// the task queue is held so that the login is still running when the device turns
		Semaphore held = new Semaphore(0);
		AsyncTask.SERIAL_EXECUTOR.execute(held::acquireUninterruptibly);
		controller.get().usernameField.setText("demo");
		controller.get().passwordField.setText("wrong");
		controller.get().submitButton.performClick();

		// recreate replaces the activity as a rotation does, and only after the new instance
		// exists is the login let through.
		LoginActivity rotated = controller.recreate().get();
		held.release();
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		// The outcome dialog is shown by the new instance under DIALOG_OUTCOME, with the
		// invalid-credentials message and a cleared password field.
		assertEquals(Integer.valueOf(LoginActivity.DIALOG_OUTCOME), shadowOf(rotated).getLastShownDialogId());
		assertEquals(rotated.getString(R.string.login_activity_invalid_credentials_error_notification), shownMessage());
		assertEquals("", rotated.passwordField.getText().toString());
	}
}
