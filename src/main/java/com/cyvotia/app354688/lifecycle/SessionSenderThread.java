package com.cyvotia.app354688.lifecycle;

import android.content.Context;

import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.session.Session;

import java.io.File;

/**
 * Session sender thread, hands queued sessions to the session sender.
 */
final class SessionSenderThread extends Thread {

	// True from construction, so a shutdown() that comes before run() begins is not overwritten.
	private boolean running = true;
	private SessionComponent owner;
	private Context context;

	/**
	 * Create the sender thread attached to a given component
	 * 
	 * @param component
	 *            The component that contains the queue information
	 */
	public SessionSenderThread(SessionComponent component, Context context) {
		super("Session Sender");
		this.owner = component;
		this.context = context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		// Session files are deleted only when send() returns true, so an unsent session keeps its
		// file.
		while (running) {
			// Drains the queue before sleeping, so a wake while busy is served by this pass.
			while (!owner.sessionStore.isEmpty() && running) {
				Session session = owner.sessionStore.dequeue();
				if (owner.sessionTracker != null) {
					try {
						LoggerComponent.getLogger().info(
								"Recording session "
										+ session.getStartTimeMs());
						if (owner.sessionTracker.send()) {
							LoggerComponent.getLogger().info(
									"Destroying session "
											+ session.getStartTimeMs());
							File target = session.getFile(context);
							if (target.exists()) {
								target.delete();
							}
						}
					} catch (final Exception e) {
						ErrorReporter.logWarning("Failed to record session", e);
					}
				} else {
					LoggerComponent.getLogger().error(
							"No transport for session recording");
				}
			}
			synchronized (this) {
				// Checked under the same lock as shutdown() and wake(), so neither a shutdown nor a
				// session enqueued after the drain can slip in between the check and wait().
				if (running && owner.sessionStore.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * Send a signal to stop the sender thread. This method will return
	 * immediately and wake up the sender thread, but the sender thread will
	 * finish its current operation before exiting.
	 */
	public final synchronized void shutdown() {
		// Write and notify share the lock that guards wait(), so a waiting thread always sees the
		// stop.
		running = false;
		this.notifyAll();
	}

	/**
	 * Wake up the sender thread to process additional work.
	 */
	public final synchronized void wake() {
		this.notifyAll();
	}
}
