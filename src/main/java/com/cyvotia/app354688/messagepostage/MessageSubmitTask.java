/*
 * Posts the message as a multipart HTTP request on a background thread and reports the outcome to
 * a StatusListener on the UI thread. doInBackground builds and sends the request and records any
 * failure code in errorType, which onPostExecute reads after the background work, so the code only
 * carries meaning when the result is false. The HTTP client can be replaced through setHttpClient,
 * which must happen before execute because the request runs on whichever client is set at that
 * point.
 */
package com.cyvotia.app354688.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.StatusListener;
import com.cyvotia.app354688.config.AppConfig;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.util.ConnectivityChecker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MessageSubmitTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Failure codes handed to StatusListener.onFailure and mapped to messages by
	 * MessagePostageActivity.
	 */
	public static final int SERVER_ERROR = 1;
	public static final int SECURE_CONNECTION_ERROR = 2;
	public static final int NETWORK_ERROR = 3;
	public static final int ATTACHMENT_PICTURE_ABSENSE_ERROR = 4;

	private final String url;
	private final String message;
	private final File photoFile;
	private final StatusListener callback;
	private int errorType;
	/**
	 * Each task gets its own client, which submitMessage shuts down after the single request.
	 */
	private HttpClient httpClient = new DefaultHttpClient();

	public MessageSubmitTask(String serviceUrl, String message, File photoFile, StatusListener callback) {
		// A blank URL or message is rejected up front, while photoFile and callback may be null.
		if (serviceUrl == null || serviceUrl.trim().length() == 0 || message == null || message.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		this.url = serviceUrl;
		this.message = message;
		this.photoFile = photoFile;
		this.callback = callback;
	}

	@Override
	protected final Boolean doInBackground(Void[] params) {
		return submitMessage();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		// A null callback means the outcome is only logged.
		if (callback != null) {
			if (result) {
				callback.onDone();
			} else {
				callback.onFailure(errorType);
			}
		}
	}

	private Boolean submitMessage() {
		Boolean successOutcome;
		try {
			AppConfig config = ModuleRegistry.getInstance().getConfig().getConfig();
			String deviceId = config.getDeviceId();
			String appName = config.getDisplayName();
			String appId = Integer.toString(config.getAppId());

			// Create POST request
			HttpPost req = new HttpPost(url);

			// Create request's multipart body
			MultipartEntity body = new MultipartEntity();
			// The form fields are the device and app identity from config, the text, and the
			// picture only when one is attached.
			body.addPart("device_id", new StringBody(deviceId));
			body.addPart("application_id", new StringBody(appId));
			body.addPart("application_name", new StringBody(appName));
			body.addPart("message", new StringBody(message));
			if (photoFile != null)
				body.addPart("photo", new FileBody(photoFile));
			req.setEntity(body);

			// Execute request
			LoggerComponent.getLogger().info(String.format("started submitting a message through HTTP POST (URL=%s)", url));
			HttpResponse resp = httpClient.execute(req);
			int statusCode = resp.getStatusLine().getStatusCode();
			// Success is judged only by the status code through ConnectivityChecker; the response
			// body is not read.
			if (ConnectivityChecker.isSuccessStatusCode(statusCode)) {
				successOutcome = true;
				LoggerComponent.getLogger().info(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
			} else {
				successOutcome = false;
				errorType = SERVER_ERROR;
				LoggerComponent.getLogger().info(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
			}
		} catch (UnsupportedEncodingException e) {
			// This is not mapped to a code: it escapes as an unchecked exception, so onPostExecute
			// never runs and no callback fires.
			throw new RuntimeException(e);
		} catch (ClientProtocolException e) {
			// Caught before IOException because it is a subclass of it; protocol errors count as
			// network errors.
			successOutcome = false;
			errorType = NETWORK_ERROR;
			LoggerComponent.getLogger().info(String.format("a ClientProtocolException occurred while sending a message: %s", e.getMessage()));
		} catch (IOException ioe) {
			// The more specific IOException types are checked first, so SSL failures and a missing
			// attachment get their own codes and everything else is a network error.
			if (ioe instanceof SSLException) {
				successOutcome = false;
				errorType = SECURE_CONNECTION_ERROR;
				LoggerComponent.getLogger().info(String.format("an SSLException occurred while sending a message: %s", ioe.getMessage()));
			} else if (ioe instanceof FileNotFoundException) {
				successOutcome = false;
				errorType = ATTACHMENT_PICTURE_ABSENSE_ERROR;
				LoggerComponent.getLogger().info(String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s",
						ioe.getMessage()));
			} else {
				successOutcome = false;
				errorType = NETWORK_ERROR;
				LoggerComponent.getLogger().info(String.format("an IOException occurred while sending a message: %s", ioe.getMessage()));
			}
		} finally {
			// the client is this task's own, so its connections go with it
			httpClient.getConnectionManager().shutdown();
		}
		// Every path that does not throw assigns successOutcome, so it is never null here.
		return successOutcome;
	}

	/**
	 * Replaces the default client; call it before execute, and the passed client will be shut down
	 * after the request.
	 */
	public final void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

}
