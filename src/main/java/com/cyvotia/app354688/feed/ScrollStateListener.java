/*
 * List scroll listener that tells a BaseFeedAdapter whether scrolling has stopped; the per-frame
 * onScroll positions are ignored.
 */
package com.cyvotia.app354688.feed;

import android.widget.AbsListView;

public final class ScrollStateListener implements AbsListView.OnScrollListener {
	private BaseFeedAdapter adapter;

	public ScrollStateListener(BaseFeedAdapter adapter) {
		this.adapter = adapter;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		return;
	}

	/**
	 * Only the idle state marks the adapter ready; touch scrolling and flinging clear it. A paused
	 * adapter is resumed and redrawn once scrolling stops.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch( scrollState ){
			case SCROLL_STATE_IDLE:
				adapter.setReady(true);
				if (adapter.isPaused()) {
					adapter.resume();
					// Rebinding the visible rows lets the resumed adapter fill in whatever it
					// skipped during the scroll.
					adapter.notifyDataSetChanged();
				}
				break;
			// Covers both touch scrolling and flinging.
			default:
				adapter.setReady(false);
				break;
		}
	}
}
