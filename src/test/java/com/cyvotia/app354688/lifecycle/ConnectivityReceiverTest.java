/*
 * Simulates airplane mode as a device reports it. The test checks that the connectivity module's
 * state follows, and that MainActivity shows a no-connection error without ever requesting the
 * home feed. Idling the main looper after the broadcast lets the registered receiver run before
 * the state is read.
 */
package com.cyvotia.app354688.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConnectivityReceiverTest extends WireBase {

	private void airplaneMode(int on) {
		// as a device does: the setting changes, networks go down, the broadcast is sent
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
		// Switching off does not restore the network info, so the return to CONNECTED rests on the
		// setting and the broadcast alone.
		if (on == 1) {
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void airplaneModeEndsLoadsWithNoConnection() throws Exception {
		airplaneMode(1);
		assertEquals(ConnectionState.AIRPLANE_MODE, ModuleRegistry.getInstance().getConnectivity().getState());
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		await(() -> "No Internet Connection".equals(((TextView) main.findViewById(R.id.error_text)).getText().toString()));
		// The feed path never reached the backend, so the load ended before any request was made.
		assertFalse(backend.getRequests().contains("/feeds/home.xml"));
		airplaneMode(0);
		assertEquals(ConnectionState.CONNECTED, ModuleRegistry.getInstance().getConnectivity().getState());
	}
}
