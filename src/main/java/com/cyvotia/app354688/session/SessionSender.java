/*
 * Contract for delivering a session, where send returns whether delivery succeeded.
 */
package com.cyvotia.app354688.session;

import java.io.IOException;

public interface SessionSender {
	boolean send() throws IOException;
}
