/*
 * Builds a signed GET URL for a session-logging endpoint from app config, then sends it and
 * reports whether the server answered 200. prepareUrl must run before send. It either sets url or,
 * when the "session.enabled" flag is off or the host is a null string, disables the sender. A
 * disabled sender's send returns true without any network call.
 */
package com.cyvotia.app354688.session.remote;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.config.AppConfig;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.session.SessionSender;
import com.cyvotia.app354688.util.Md5Utils;
import com.cyvotia.app354688.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class HttpSessionSender implements SessionSender {
	private String url;
	private boolean enabled = true;

	public final void prepareUrl() {
		AppConfig config = ModuleRegistry.getInstance().getConfig().getConfig();
		if (ModuleRegistry.getInstance().getConfig().getConfigManager().getBoolean("session.enabled") && !StringUtils.isNullString(config.getHost())) {
			String deviceId = config.getDeviceId();
			int appId = config.getAppId();
			String buildId = config.getBuildId();
			// request signature: upper-case hash of salt, device id and app id
			String signature = Md5Utils.md5Hex("YOUR_SESSION_SALT" + deviceId + appId).toUpperCase();
			// Result has the form host + root path (default "/analytics/log_application_download")
			// + "?udid=<device>&app=<appId>&build=<build>&k=<signature>".
			this.url = config.getHost() + ModuleRegistry.getInstance().getConfig().getConfigManager().getString("session.url.root", "/analytics/log_application_download") + "?" + "udid" + "=" + 
			deviceId + "&" + "app" + "=" + 
			appId + "&" + "build" + "=" + 
			buildId + "&" + "k" + "=" + 
			signature;
		} else {
			this.enabled = false;
		}
	}

	@Override
	public final boolean send() throws IOException {
		if (this.enabled) {
			DefaultHttpClient client = null;
			try {
				client = new DefaultHttpClient();

				LoggerComponent.getLogger().debug("Calling session api [" + this.url + "]");
				HttpResponse response = client.execute(new HttpGet(this.url));

				int status = response.getStatusLine().getStatusCode();
				if (status != HttpStatus.SC_OK) {
					LoggerComponent.getLogger().warn("Session api responded with [" + status + "].  Session will be queued");
					// Any status other than 200, such as a redirect or a server error, returns
					// false so the caller can treat the session as unsent.
					return false;
				} else {
					return true;
				}
			} finally {
				// Runs on every exit, including when execute throws, so the client's connections
				// are released.
				client.getConnectionManager().shutdown();
			}
		}
		// A disabled sender reports success, so the caller treats the session as handled.
		return true;
	}
}
