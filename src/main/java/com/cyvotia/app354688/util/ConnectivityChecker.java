/*
 * Static helpers. The network checks read the active NetworkInfo from ConnectivityManager, and
 * airplane mode reads the global setting. Two factories build Apache HttpClient instances with
 * http on port 80 and https on 443. getSessionHttpClient returns one client shared by the whole
 * process, while getFilteredHttpClient builds a new client on every call.
 */
package com.cyvotia.app354688.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

/**
 * Network state checks and the HTTP clients shared by the login and message screens.
 */
public final class ConnectivityChecker {

	/**
	 * Created on first use and kept, so a session cookie set at login serves later requests.
	 */
	private static DefaultHttpClient sessionClient;

	/**
	 * True when the active network is connected.
	 */
	public static final boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * True when the active network is connected or still connecting.
	 */
	public static final boolean isOnline(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	public static final boolean isAirplaneMode(Context context) {
		// Reads Settings.Global, which exists from API 17; the default 0 treats a missing setting
		// as off.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Any 2xx status counts as success.
	 */
	public static final boolean isSuccessStatusCode(int status) {
		// Example: 204 gives true and 304 gives false.
		return status >= 200 && status < 300;
	}

	/**
	 * Synchronized so two first calls cannot create two clients and split the cookies between
	 * them.
	 */
	public static final synchronized HttpClient getSessionHttpClient() {
		if (sessionClient == null) {
			BasicHttpParams params = new BasicHttpParams();
			SchemeRegistry schemes = new SchemeRegistry();
			schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			// A thread-safe manager, since each login or post runs on its own task thread.
			sessionClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
		}
		return sessionClient;
	}

	/**
	 * A new client whose https connections go through TlsSocketFactory.
	 */
	public static final HttpClient getFilteredHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null arguments creates an empty store, and a KeyStore must be loaded
			// before use.
			trustStore.load(null, null);
			BasicHttpParams params = new BasicHttpParams();
			SchemeRegistry schemes = new SchemeRegistry();
			schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// TlsSocketFactory receives this store and decides how https connections are checked.
			schemes.register(new Scheme("https", new TlsSocketFactory(trustStore), 443));
			// Each call returns a new client with its own connection pool and cookie store.
			return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
		} catch (Exception e) {
			// Checked setup errors are turned into an unchecked exception, so callers need no
			// catch.
			throw new IllegalStateException(e);
		}
	}
}
