/*
 * Shows a no-connection state with the same steps as the general error handler. Instead of text
 * looked up from a result code, a fixed message goes into both the error text and the slider
 * heading. Both slider views and the text views must exist in the activity, since none of them is
 * null-checked.
 */
package com.cyvotia.app354688.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.handler.MessageHandler;

/**
 * Shows the error view with a "No Internet Connection" message.
 */
public final class NoConnectionHandler implements MessageHandler {

    @Override
    public final void handleMessage(BaseActivity activity, Message msg) {
        TextView sliderText = (TextView) activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView) activity.findViewById(R.id.error_text);
        int viewId = msg.getData().getInt("view");
        String templateName = msg.getData().getString("section");
        errorText.setText("No Internet Connection");
        sliderText.setText("No Internet Connection");
        View slider = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        slider.setVisibility(View.VISIBLE);
        // The error view is tagged with the list view id and section name from the message, as in
        // the general error handler.
        ModuleRegistry.getInstance().getView().showViewWithTag(R.id.errorview, viewId, templateName);
    }
}
