package com.cyvotia.app354688.lifecycle;

import android.content.Context;

import com.cyvotia.app354688.session.Session;
import com.cyvotia.app354688.session.SessionQueue;
import com.cyvotia.app354688.session.SessionSender;
import com.cyvotia.app354688.session.remote.HttpSessionSender;

import java.io.IOException;

/**
 * Component that handles session recording. This component
 * <ul>
 * <li>creates a 'new session' representation on startup</li>
 * <li>sets up any queue of old sessions that have yet to be sent</li>
 * <li>sets up a 'sender' thread that hands queued sessions to the session
 * sender.</li>
 * </ul>
 */
public final class SessionComponent extends ComponentBase {

	/**
	 * The session queue for transient storage of sessions before they are
	 * sent.
	 */
	SessionQueue sessionStore;

	/**
	 * The sender of our session information.
	 */
	SessionSender sessionTracker;

	/**
	 * The background thread that reports our session information.
	 */
	private SessionSenderThread sender = null;

	@Override
	protected final boolean initialize(Context context) throws IOException {
		this.sessionStore = new SessionQueue();
		sessionStore.loadSessions(context);

		HttpSessionSender sessionTracker = new HttpSessionSender();
		sessionTracker.prepareUrl();
		this.sessionTracker = sessionTracker;

		// Stops any earlier sender so only one thread drains the queue.
		if (sender != null) {
			sender.shutdown();
		}

		sender = new SessionSenderThread(this, context);
		// Daemon, so the sender does not keep the process alive.
		sender.setDaemon(true);
		sender.start();

		Session session = new Session();
		session.markStarted();
		// The file is written before enqueueing because the sender deletes it after a successful
		// send.
		session.writeFile(context);

		sessionStore.enqueue(session);
		// Wakes the sender in case it is already waiting on an empty queue.
		sender.wake();

		return true;
	}

	@Override
	protected final void release(Context context) {
		// shutdown() returns at once; the thread may still be finishing a send.
		if (sender != null) {
			sender.shutdown();
			sender = null;
		}
	}
}
