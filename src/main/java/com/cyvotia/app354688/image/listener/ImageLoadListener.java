/*
 * Callback for image loads. When its context is a BaseActivity, each progress report posts empty
 * message 10004 to that activity's handler. Errors go to ErrorReporter, while success and plain
 * messages are ignored.
 */
package com.cyvotia.app354688.image.listener;

import android.content.Context;

import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.callback.ResultCallback;

public final class ImageLoadListener implements ResultCallback {

	private Context context;
	
	@Override
	public final void onProgress(Object ref, Integer status) {
		if (context instanceof BaseActivity) {
			((BaseActivity)context).getHandler().sendEmptyMessage(10004);
		}
	}

	@Override
	public final void onSuccess(Object ref, Integer status) {
		
	}

	@Override
	public final void onMessage(String message) {
		
	}

	public ImageLoadListener(Context c) {
		context = c;
	}

	@Override
	public final void onError(Exception e, Integer status) {
		ErrorReporter.report(e);
	}

}
