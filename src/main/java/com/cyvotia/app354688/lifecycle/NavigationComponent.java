package com.cyvotia.app354688.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.feed.FeedLoader;
import com.cyvotia.app354688.messagepostage.MessagePostageActivity;
import com.cyvotia.app354688.history.HistoryEntry;
import com.cyvotia.app354688.history.HistoryStack;
import com.cyvotia.app354688.phonegap.PhoneGapActivity;

/**
 * Navigation component for this application. Used to register the navigation
 * history.
 */
public final class NavigationComponent extends ComponentBase {

	private HistoryStack navigator;
	private HistoryEntry lastAction;

	@Override
	protected boolean initialize(Context context) {
		navigator = new HistoryStack();
		return true;
	}

	/**
	 * Back out of current view and re-open previous view
	 */
	public final boolean navigate(BaseActivity target) {
		if (navigator != null) {
			// Acts like Back: the popped entry is replayed with forward false, so it is not pushed
			// again.
			HistoryEntry entry = navigator.pop();
			if (entry != null) {
				lastAction = entry;
				performAction(target, entry.url, entry.name, entry.viewId,
						false);
				return true;
			}
		}
		return false;
	}

	/**
	 * Pop the last history entry and make it the active action without
	 * opening it.
	 */
	public final boolean restoreAction() {
		// Like navigate, but only records the entry and opens nothing.
		if (navigator != null) {
			HistoryEntry entry = navigator.pop();
			if (entry != null) {
				lastAction = entry;
				return true;
			}
		}
		return false;
	}

	/**
	 * Start a new domain of subactivity in the app
	 * 
	 * @param url
	 *            URL the module needs
	 * @param name
	 *            Name of the module to open
	 * @param viewId
	 *            View id to use
	 */
	public final void open(BaseActivity target, String url, String name,
			int viewId) {
		// Requires start to have run, since performAction pushes onto navigator without a null
		// check.
		performAction(target, url, name, viewId, true);
	}

	private void performAction(BaseActivity target, String url, String name,
			int viewId, boolean forward) {
		if (forward) {
			// Message postage (-101) and PhoneGap (-100) screens are not recorded in history.
			// These pseudo ids match ViewComponent.viewIds.
			if (viewId != -101 && viewId != -100) {
				lastAction = navigator.push(url, name, viewId);
			}
		}

		Intent i;
		switch (viewId) {
		case -101: // message postage
			i = new Intent(target, MessagePostageActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			i.putExtra("com.cyvotia.app354688.UiExtra.URL", url);
			target.startActivity(i);
			break;
		case -100: // phonegap

			i = new Intent(target, PhoneGapActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			Bundle pgArgs = new Bundle();
			pgArgs.putString("section", url);
			i.putExtras(pgArgs);
			target.startActivity(i);

			break;
		case R.id.feedview:
			FeedLoader.getInstance().loadFeed(target, url, name, forward);
			break;
		case R.id.albumview:
			FeedLoader.loadAlbum(target, url, name, forward);
			break;
		default:
			// Any other id is a view in the flipper.
			ModuleRegistry.getInstance().getView().showView(viewId);
			break;
		}
	}

	/**
	 * The last history item navigated to. May return null if no section has
	 * explicitly been opened yet.
	 * 
	 * @return The last history entry, or null
	 */
	public final HistoryEntry getLastAction() {
		return lastAction;
	}

}
