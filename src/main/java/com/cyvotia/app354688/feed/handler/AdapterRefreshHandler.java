/*
 * Handles a refresh message by redrawing the adapter's list when the adapter reports ready, and
 * otherwise only setting its paused flag; this handler never clears that flag.
 */
package com.cyvotia.app354688.feed.handler;

import android.os.Message;

import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.feed.BaseFeedAdapter;
import com.cyvotia.app354688.handler.MessageHandler;

/**
 * Refreshes the adapter's list when it is ready; otherwise marks it as paused.
 */
public final class AdapterRefreshHandler implements MessageHandler {
    private BaseFeedAdapter adapter;

    public AdapterRefreshHandler(BaseFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message message) {
        if (adapter.isReady()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.pause();
        }
    }
}
