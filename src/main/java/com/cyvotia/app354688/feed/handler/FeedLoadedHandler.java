/*
 * Finishes a feed load on the UI side. It reads the feed URL, list view id and section view id
 * from the message, and swaps the section's progress indicator for its refresh control. It then
 * fetches the parsed feed from the feed service and hands its entries to the adapter before
 * attaching the adapter to the list.
 */
package com.cyvotia.app354688.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.feed.BaseFeedAdapter;
import com.cyvotia.app354688.feed.ScrollStateListener;
import com.cyvotia.app354688.feed.components.Feed;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.handler.MessageHandler;

import java.util.List;

/**
 * After a feed is loaded, binds its entries to the given list view.
 *
 */
public final class FeedLoadedHandler implements MessageHandler {

    private BaseFeedAdapter adapter;
    private int errorViewId;
    private ScrollStateListener scrollListener;

    public FeedLoadedHandler(BaseFeedAdapter adapter, int errorViewId) {
        this.adapter = adapter;
        this.errorViewId = errorViewId;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message msg) {
        Bundle data = msg.getData();
        String url = data.getString("url");
        int viewId = data.getInt("view");
        int templateViewId = data.getInt("section_view");
        LoggerComponent.getLogger().info("Feed [" + url + "] loaded");
        // Both ids must resolve in the activity; the slider views inside the section are
        // null-checked, but the list and section views are not.
        AbsListView view = (AbsListView) activity.findViewById(viewId);
        View parent = activity.findViewById(templateViewId);
        View refresh = parent.findViewById(R.id.slider_refresh);
        if (refresh != null) refresh.setVisibility(View.VISIBLE);

        View loading = parent.findViewById(R.id.slider_progress);

        if (loading != null)
            loading.setVisibility(View.GONE);
        Feed feed = ModuleRegistry.getInstance().getFeed().getFeedService().findFeed(url);
        // The scroll listener is attached before the feed check, so the list gets it even when the
        // feed is missing.
        scrollListener = new ScrollStateListener(adapter);
        view.setOnScrollListener(scrollListener);
        if (feed != null) {
            adapter.setFeed(feed);
            adapter.setUrl(url);

            List entries = feed.getEntries();
            // An empty or null list is only logged; the adapter treats null as zero rows.
            if (entries == null || entries.size() == 0) {
                LoggerComponent.getLogger().warn("No entries for feed [" + url + "]");
            }

            adapter.setEntries(entries);
            // Resetting clears the pending image URLs, so thumbnails for the new entries are
            // requested again.
            adapter.reset();
            adapter.notifyDataSetChanged();

            view.setAdapter(adapter);
            // A negative id turns off view switching both here and in the missing-feed branch,
            // where the shared error view is shown instead.
            if (errorViewId >= 0) {
                ModuleRegistry.getInstance().getView().showView(errorViewId);
            }
        } else {
            LoggerComponent.getLogger().error("No reference for feed [" + url + "]");
            if (errorViewId >= 0) {
                ModuleRegistry.getInstance().getView().showView(R.id.errorview);
            }
        }
    }
}
