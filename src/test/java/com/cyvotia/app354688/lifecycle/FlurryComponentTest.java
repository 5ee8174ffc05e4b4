/*
 * Runs MainActivity through setup, an error report and stop, then reads what was logged under the
 * AnalyticsAgent tag. It does this once with the flurry.enabled property on and once with it off.
 */
package com.cyvotia.app354688.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app354688.activity.MainActivity;
import com.cyvotia.app354688.error.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class FlurryComponentTest extends WireBase {

	/** What the analytics stand-in received over one run of the main screen with an error reported. */
	private List<String> agentCalls(String enabled) throws Exception {
		set("flurry.enabled", enabled);
		set("flurry.id", "KEY1");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ErrorReporter.report(new IllegalStateException("boom"));
		// Messages are collected after stop but before destroy, so a session end logged on stop is
		// among them.
		main.pause().stop();
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsAgent")) {
			calls.add(item.msg);
		}
		main.destroy();
		return calls;
	}

	@Test
	public void sessionAndErrorsGoToTheAgentWhenEnabled() throws Exception {
		List<String> calls = agentCalls("true");
		assertEquals("session start KEY1", calls.get(0));
		assertTrue(calls.contains("error IllegalStateException: boom"));
		// The session end is the last call, after both the session start and the reported error.
		assertEquals("session end", calls.get(calls.size() - 1));
	}

	@Test
	public void nothingGoesToTheAgentWhenDisabled() throws Exception {
		assertEquals(0, agentCalls("false").size());
	}
}
