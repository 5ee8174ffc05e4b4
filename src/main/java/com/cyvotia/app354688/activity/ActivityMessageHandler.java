/*
 * Passes each message this Handler receives to BaseActivity.handleMessage, on the thread whose
 * looper the Handler is bound to.
 */
package com.cyvotia.app354688.activity;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler extends Handler
{
	private BaseActivity activity;

	ActivityMessageHandler(BaseActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg)
	{
		activity.handleMessage(msg);
	}

}
