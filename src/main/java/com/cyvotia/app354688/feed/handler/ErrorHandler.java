/*
 * Shows a feed error. The message's result code becomes the error view's text, and the slider gets
 * a fixed heading. The slider's progress indicator is hidden and its refresh control shown, then
 * the error view is shown for the given view and section.
 */
package com.cyvotia.app354688.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.cache.ResultMessages;
import com.cyvotia.app354688.handler.MessageHandler;

/**
 * Handle the general case of an error appearing for a feed
 *
 */
public final class ErrorHandler implements MessageHandler {

    @Override
    public final void handleMessage(BaseActivity activity, Message msg) {
        TextView sliderText = (TextView) activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView) activity.findViewById(R.id.error_text);
        // Bundle.getInt returns 0 for a missing key and getString returns null, so a message
        // without these fields still reaches showViewWithTag with those values.
        int result = msg.getData().getInt("result");
        int viewId = msg.getData().getInt("view");
        String templateName = msg.getData().getString("section");
        errorText.setText(ResultMessages.getMessage(activity, result));
        sliderText.setText("Aw Snap!");
        View slider = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        slider.setVisibility(View.VISIBLE);
        ModuleRegistry.getInstance().getView().showViewWithTag(R.id.errorview, viewId, templateName);
    }
}
