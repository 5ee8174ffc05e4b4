/*
 * Ends a loading state with an error dialog: the progress indicator is hidden, the refresh control
 * shown, and the message's text handed to DialogUtils for display.
 */
package com.cyvotia.app354688.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.handler.MessageHandler;
import com.cyvotia.app354688.util.DialogUtils;

/**
 * Hides the progress indicator and shows the message's "text" as an error.
 */
public final class ToastHandler implements MessageHandler {

    @Override
    public final void handleMessage(BaseActivity activity, Message msg) {
        View slider = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        slider.setVisibility(View.VISIBLE);
        DialogUtils.showError(activity, msg.getData().getString("text"));
    }
}
