/*
 * Opens WebViewActivity when a feed list row is tapped, passing the adapter's feed URL as "url"
 * and, when the tapped entry exists, its URL as "entry_url". The list must be backed by a
 * FeedEntryAdapter, since the adapter is cast without a check.
 */
package com.cyvotia.app354688.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app354688.activity.WebViewActivity;
import com.cyvotia.app354688.feed.FeedEntryAdapter;
import com.cyvotia.app354688.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener{

    private Context context;

    public FeedItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View item, int position, long rawId) {
        FeedEntryAdapter adapter;
        Intent intent;
        Entity entity;
        adapter = (FeedEntryAdapter) adapterView.getAdapter();
        intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", adapter.getUrl());
        // position indexes the adapter's feed list directly; no header offset is applied.
        entity = adapter.getFeed().get(position);
        if (entity != null) {
            intent.putExtra("entry_url", entity.getUrl());
        }
        context.startActivity(intent);
    }
}
