/*
 * Makes the backend refuse a session upload and checks that the session is kept as a file in the
 * files directory. It then starts against a new backend and expects the kept session and the new
 * one to be sent, and the file deleted.
 */
package com.cyvotia.app354688.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.session.SessionFileFilter;
import com.cyvotia.backend.StubBackend;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SessionComponentTest extends WireBase {

	private int sessionFiles() {
		return app.getFilesDir().listFiles(new SessionFileFilter()).length;
	}

	@Test
	public void refusedSessionIsKeptAndSentAtNextStart() throws Exception {
		// A fixed device id lets the sent udid be checked exactly.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-1");
		backend.setStatus("session/log", 500);
		ModuleRegistry.getInstance().start(app);
		// The warning marks the refused session as queued; only after it is the file count
		// checked.
		await(() -> ShadowLog.getLogsForTag("CyvoTia").stream()
				.anyMatch(l -> l.type == Log.WARN && l.msg.contains("Session will be queued")));
		assertEquals(1, sessionFiles());
		ModuleRegistry.getInstance().stop(app);

		backend.stop();
		// A new StubBackend has no 500 set for session/log, so this time the uploads succeed.
		backend = new StubBackend();
		backend.start();
		ModuleRegistry.getInstance().start(app);
		// the kept session and this start's session
		await(() -> backend.getSessions().size() == 2 && sessionFiles() == 0);
		JSONObject json = bundled();
		// The first recorded session has to carry the device id and the application and build pks
		// of the bundled config.
		Map<String, String> sent = backend.getSessions().get(0);
		assertEquals("device-1", sent.get("udid"));
		assertEquals(json.getJSONObject("application").getString("pk"), sent.get("app"));
		assertEquals(json.getJSONObject("build").getString("pk"), sent.get("build"));
		// k must be 32 uppercase hexadecimal digits.
		assertTrue(sent.get("k").matches("[0-9A-F]{32}"));
	}
}
