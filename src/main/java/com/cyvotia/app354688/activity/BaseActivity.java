/*
 * Removes the title bar for every subclass and creates one ActivityMessageHandler per instance,
 * which getHandler returns. handleMessage does nothing unless a subclass overrides it.
 */
package com.cyvotia.app354688.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity
{
	private Handler handler;

	public BaseActivity()
	{
		handler = new ActivityMessageHandler(this);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must run before setContentView, so subclasses call super.onCreate first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void handleMessage(Message message)
	{
	}

	public final Handler getHandler()
	{
		return handler;
	}
}
