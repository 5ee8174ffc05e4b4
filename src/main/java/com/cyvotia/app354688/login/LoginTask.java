/*
 * Posts a username and password as a URL-encoded form to the login URL on a background thread and
 * reports the outcome to a StatusListener on the UI thread. On every failure path,
 * submitCredentials returns false and records one of the four error codes. onPostExecute then
 * calls onDone on success or onFailure with that code. Success needs both a status that
 * ConnectivityChecker accepts as success and a JSON body whose authenticated flag is true.
 */
package com.cyvotia.app354688.login;

import android.os.AsyncTask;

import com.cyvotia.app354688.StatusListener;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.util.ConnectivityChecker;
import com.cyvotia.app354688.util.JsonUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Codes handed to onFailure, each mapped by LoginActivity to its alert text.
	 */
	static final int ERROR_CODE_INVALID_CREDENTIALS = 1;
	static final int ERROR_CODE_SERVER_ERROR = 2;
	static final int ERROR_CODE_SSL_ERROR = 3;
	static final int ERROR_CODE_BASIC_NETWORK_ERROR = 4;

	private final String url;
	private final String username;
	private final String password;
	private final StatusListener callback;

	/**
	 * Set only together with result = false, so it stays 0 after a successful login.
	 */
	private int errorCode;

	/**
	 * Each task creates its own client. setHttpClient must be called before execute to take
	 * effect.
	 */
	private HttpClient httpClient = new DefaultHttpClient();

	@Override
	protected final Boolean doInBackground(Void... params) {
		return this.submitCredentials();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		// A null callback is allowed; the outcome is then dropped.
		if (this.callback != null) {
			// The result is never null because submitCredentials starts from true and only assigns
			// false, so unboxing cannot fail.
			if (result) {
				this.callback.onDone();
			} else {
				this.callback.onFailure(this.errorCode);
			}
		}
	}

	public LoginTask(String url, String username, String password, StatusListener callback) {
		// All three strings must be non-blank. For example, a password of " " trims to empty and
		// throws here on the calling thread, before any request is made.
		if (url == null || url.trim().length() == 0 || username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		this.url = url;
		this.username = username;
		this.password = password;
		this.callback = callback;
	}

	/** Makes the actual network call. */
	private Boolean submitCredentials() {
		// Starts as true. Each failure branch clears it and sets errorCode in the same step.
		Boolean result = true;

		try {
			// prepare the parameters to send through the request
			List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>(2);
			parameters.add(new BasicNameValuePair("username", this.username));
			parameters.add(new BasicNameValuePair("password", this.password));
			HttpPost post = new HttpPost(this.url);
			// A form-encoding failure is an IOException other than SSLException, so it is reported
			// as a basic network error.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters);
			post.setEntity(entity);
			LoggerComponent.getLogger().debug(String.format("started submitting login credentials through HTTP POST (URL=%s)", this.url));

			// receive the response and prepare for looking it over
			HttpResponse response = this.httpClient.execute(post);

			// use the status code to determine the login status
			int status = response.getStatusLine().getStatusCode();
			// A non-success status counts as a server error; its body is read out unparsed.
			if (ConnectivityChecker.isSuccessStatusCode(status)) {
				LoggerComponent.getLogger().debug(String.format("login credentials were successfully delivered (StatusCode=%s)", status));

				try {
					// attempt to resolve the response as JSON
					JSONObject json = JsonUtils.parseJson(response.getEntity().getContent());

					// check the authentication flag to determine success
					boolean authenticated = json.getBoolean("authenticated");
					// A missing authenticated key or an unconvertible value makes getBoolean
					// throw, which the catch below reports as a server error. Only a false flag
					// leads to invalid credentials.
					if (authenticated) {
						LoggerComponent.getLogger().debug("login succeeded");
					} else {
						result = false;
						this.errorCode = LoginTask.ERROR_CODE_INVALID_CREDENTIALS;

						LoggerComponent.getLogger().debug("login failed due to invalid credentials");
					}
				} catch (IOException e) {
					// The body stream could not be read after a success status, so this counts as
					// a server fault rather than a network one.
					result = false;
					this.errorCode = LoginTask.ERROR_CODE_SERVER_ERROR;

					LoggerComponent.getLogger().debug("login failed because the server response content could not be represented as a stream of data");
				} catch (Exception e) {
					// A malformed or unexpected body during parsing is also reported as a server
					// error.
					result = false;
					this.errorCode = LoginTask.ERROR_CODE_SERVER_ERROR;

					LoggerComponent.getLogger().debug("login failed because the server response is not in the correct JSON format");
				}
			} else {
				result = false;
				this.errorCode = LoginTask.ERROR_CODE_SERVER_ERROR;

				LoggerComponent.getLogger().debug(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", status));
				// an unread body holds its connection, and the shared session client has two per server
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
			}
		} catch (ClientProtocolException e) {
			// Protocol failures from execute are reported as network errors. This catch must come
			// before IOException because ClientProtocolException is a subclass of it.
			result = false;
			this.errorCode = LoginTask.ERROR_CODE_BASIC_NETWORK_ERROR;

			LoggerComponent.getLogger().debug(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
		} catch (IOException e) {
			result = false;

			// SSL failures get their own code so the activity can show the secure-connection
			// message. Every other IOException, such as a timeout, is a basic network error.
			if (e instanceof SSLException) {
				this.errorCode = LoginTask.ERROR_CODE_SSL_ERROR;

				LoggerComponent.getLogger().debug(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
			} else {
				this.errorCode = LoginTask.ERROR_CODE_BASIC_NETWORK_ERROR;

				LoggerComponent.getLogger().debug(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
			}
		}

		return result;
	}

	/**
	 * Swaps the client used by submitCredentials; it must be called before execute.
	 */
	public final void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}
}
