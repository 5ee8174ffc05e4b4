/*
 * Keeps Session objects in FIFO order. Some are added in memory through enqueue and others are
 * restored from the app's files directory through loadSessions. dequeue hands them out one at a
 * time and returns null when the queue is empty.
 */
package com.cyvotia.app354688.session;

import android.content.Context;

import com.cyvotia.app354688.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {
	private Queue sessions = new ConcurrentLinkedQueue();

	public final synchronized void enqueue(Session session) {
		this.sessions.add(session);
	}

	public final synchronized Session dequeue() {
		return (Session) this.sessions.poll();
	}

	public final synchronized void loadSessions(Context context) {
		File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
		// listFiles returns null when the directory cannot be listed, so nothing is loaded.
		if (files != null) {
			for (File file : files) {
				try {
					Session session = new Session(file.getName());
					session.readFile(context);
					this.sessions.add(session);
				} catch (Exception e) {
					// A file that fails to read is reported and skipped, so the remaining files
					// still load.
					ErrorReporter.report(e);
				}
			}
		}
	}

	public final boolean isEmpty() {
		return this.sessions.isEmpty();
	}
}
