package com.cyvotia.app354688.lifecycle;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.album.ThumbnailAdapter;
import com.cyvotia.app354688.album.callback.ContextCallback;
import com.cyvotia.app354688.feed.FeedEntryAdapter;
import com.cyvotia.app354688.feed.handler.AdapterRefreshHandler;
import com.cyvotia.app354688.feed.handler.ErrorHandler;
import com.cyvotia.app354688.feed.handler.FeedLoadedHandler;
import com.cyvotia.app354688.feed.handler.NoConnectionHandler;
import com.cyvotia.app354688.feed.handler.ToastHandler;
import com.cyvotia.app354688.image.listener.ImageLoadListener;
import com.cyvotia.app354688.handler.MessageHandler;

import java.util.Map;
import java.util.TreeMap;

/**
 * This is the central location in the app where registration occurs for
 * handlers of particular message IDs.
 * 
 */
public final class MessageComponent extends ComponentBase {

	/**
	 * Keys are boxed message ids, so lookups use message.what boxed to Integer.
	 */
	private Map handlers;

	@Override
	protected final boolean initialize(Context context) {
		handlers = new TreeMap();

		ImageLoadListener imageListener = new ImageLoadListener(context);
		ContextCallback callback = new ContextCallback(context);

		FeedEntryAdapter feedAdapter = new FeedEntryAdapter(context,
				imageListener);
		ThumbnailAdapter albumAdapter = new ThumbnailAdapter(context, callback);

		// Load and refresh for feeds (10001, 10004) share one adapter, so a refresh acts on the
		// adapter the load filled. Albums (10003, 10005) work the same way.
		handlers.put(10001, new FeedLoadedHandler(feedAdapter,
				R.id.feedview));
		handlers.put(10003, new FeedLoadedHandler(albumAdapter,
				R.id.albumview));
		handlers.put(10004, new AdapterRefreshHandler(
				feedAdapter));
		handlers.put(10005, new AdapterRefreshHandler(
				albumAdapter));
		handlers.put(10006, new ErrorHandler());
		handlers.put(10007, new ToastHandler());
		handlers.put(10008, new NoConnectionHandler());

		return true;
	}

	/**
	 * Pass message on to any attached handlers. Return false if no handlers
	 * available
	 * 
	 * @param activity
	 *            The activity to dispatch with
	 * @param message
	 *            The message to dispatch
	 * @return True for successful dispatch, false if no handlers available
	 */
	public final boolean dispatch(BaseActivity activity, Message message) {
		// Returns false before start or for ids with no registered handler.
		if (handlers != null) {
			MessageHandler handler = (MessageHandler) handlers.get(message.what);
			if (handler != null) {
				handler.handleMessage(activity, message);
				return true;
			}
		}
		return false;
	}

}
