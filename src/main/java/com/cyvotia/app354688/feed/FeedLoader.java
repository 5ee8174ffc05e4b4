/*
 * Coordinates feed loading. The UI entry points put the slider into a loading state and ask the
 * feed service to refresh a URL through a FeedLoadHandler. syncFeed does the fetch-and-store work
 * on the calling thread: it fetches through the registered loader, creates the Feed row the first
 * time a URL is seen, lets FeedEntityRepository reconcile the entries, then reloads the visible
 * entries and stamps the update time. The static helpers read Feed and Entity rows by URL.
 */
package com.cyvotia.app354688.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.cache.ResultMessages;
import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.fetch.UrlSource;
import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.feed.components.Feed;
import com.cyvotia.app354688.feed.components.FeedEntity;
import com.cyvotia.app354688.feed.handler.FeedLoadHandler;
import com.cyvotia.app354688.feed.loader.FeedLoadState;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedLoader {

	private static final FeedLoader instance = new FeedLoader();
	/**
	 * Holds the handler from the latest loadFeed call, so the next call can cancel it.
	 */
	private FeedLoadHandler currentHandler;

	public static final FeedLoader getInstance() {
		return instance;
	}
	
	public final FeedLoadHandler loadFeed(BaseActivity activity, String url, String title, boolean isNew) {
        LoggerComponent.getLogger().debug("Loading feed [" + url + "]");
        ((TextView) activity.findViewById( R.id.slider_text)).setText("Loading...");
        View refresh = activity.findViewById(R.id.slider_refresh);
        activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
        refresh.setVisibility(View.GONE);
        
        // A load already in progress is cancelled, and the service cache is cleared, before the
        // new handler is created.
        if(currentHandler != null){
        	currentHandler.cancel();
        	ModuleRegistry.getInstance().getFeed().getFeedService().clearCache();
        }

        ModuleRegistry.getInstance().getView().showView(R.id.loaderview);
        
        currentHandler = new FeedLoadHandler(activity, url, title, R.id.feedview, 10001, 10006, isNew);
        ModuleRegistry.getInstance().getFeed().getFeedService().refreshFeed(url, currentHandler);
        return currentHandler;
    }

    /**
     * Unlike loadFeed, this does not cancel currentHandler or clear the queue, and it leaves the
     * slider progress and refresh views untouched.
     */
    public static void loadAlbum(BaseActivity activity, String albumUrl, String title, boolean isNew) {
        LoggerComponent.getLogger().debug("Loading album [" + albumUrl + "]");
        ((TextView) activity.findViewById( R.id.slider_text)).setText("Loading...");

        ModuleRegistry.getInstance().getView().showView(R.id.loaderview);

        FeedLoadHandler msgHandler = new FeedLoadHandler(activity, albumUrl, title, R.id.albumview, 10003, 10006, isNew);
        ModuleRegistry.getInstance().getFeed().getFeedService().refreshFeed(albumUrl, msgHandler);
    }

    /**
     * Returns the first Feed whose url matches, or null if none is stored.
     */
    public static Feed getFeedByUrl(String url) throws SQLException {

		Dao<Feed,Object> feeds = feedDao();
        QueryBuilder<Feed,Object> qb = feeds.queryBuilder();
		qb.where().eq("url",url);
        return feeds.queryForFirst(qb.prepare());

    }

	/**
	 * Returns the first stored Entity with this url, or null if there is none.
	 */
	public static Entity getEntityByUrl(String url) throws SQLException {
		Dao<Entity,Object> entries = ModuleRegistry.getInstance().getDatabase().getHelper().getDao(Entity.class);

		QueryBuilder<Entity,Object> qb = entries.queryBuilder();
		qb.where().eq("url", url);
		return entries.queryForFirst(qb.prepare());

	}

	private static Dao<Feed,Object> feedDao() throws SQLException {
        return ModuleRegistry.getInstance().getDatabase().getHelper()
				.getDao(Feed.class);
    }

	/**
	 * The subquery selects the entity URLs linked to this feed. Rows at status 1, which
	 * deleteItems sets, are left out, and the rest come back newest pubdate first.
	 */
	public static List getFeedEntries(final Feed feed) throws SQLException {
        final OrmLiteSqliteOpenHelper helper = ModuleRegistry.getInstance().getDatabase().getHelper();
		final Dao<Entity,Object> entityDao = helper.getDao(Entity.class);
		final Dao<FeedEntity,Object> joinDao = helper.getDao(FeedEntity.class);
		QueryBuilder qb = joinDao.queryBuilder();
		qb.selectColumns("entity_id");
		qb.where().eq("feed_id",feed.getId());

		QueryBuilder qb2 = entityDao.queryBuilder();
		qb2.where().in("url",qb).and().ne("status",1);
		qb2.orderBy("pubdate",false);
		return entityDao.query(qb2.prepare());
    }


	/**
	 * Returns at once; FeedDownloadTask reports through the listener later. downloadFeed does the
	 * same work on the caller's thread.
	 */
	public final void fetchFeed(Context context, String url, ResultCallback listener) {
		new FeedDownloadTask(this, context, listener).execute(new String[] { url });
	}

	public final FeedLoadState downloadFeed(Context context, String url, ResultCallback listener) {
		return syncFeed(context, url, listener);
	}

	static FeedLoadState syncFeed(Context context, String url, ResultCallback listener) {
		FeedLoadState state = null;
		Feed feed = null;
		try {
			// A null result means this URL was never stored; the feed is then created below from
			// the fetched copy.
			feed = getFeedByUrl(url);
			// The status test below is the same one ContentFetcher.fetch uses to decide whether to
			// parse.
			state = (FeedLoadState) ModuleRegistry.getInstance().getFeed().getFeedLoader().fetch(new UrlSource(url), listener);

			// success bit set and error bit clear
			if ((state.getStatus() & 0x11000000) == 16777216) {
				if (listener != null) {
					listener.onMessage("Saving...");
				}
				Feed fetched = state.getFeed();
				if (fetched != null) {
					// On the first fetch of this URL, the fetched Feed is persisted first so that
					// the repository can link entries to its id.
					if (feed == null) {
						feed = fetched;
						ModuleRegistry.getInstance().getDatabase().getHelper().getDao(Feed.class).create(feed);
					}
					List<Entity> entries = fetched.getEntries();
					FeedEntityRepository store = new FeedEntityRepository(context, feed);
					store.synchronize(entries, listener);
				}
				// This step also runs when the fetch produced no Feed but one was stored, so
				// entries and lastUpdated are still refreshed from the database.
				if (feed != null) {
					feed.setEntries(getFeedEntries(feed));
					feed.setLastUpdated(new Date());
					feedDao().update(feed);
				}

				if (listener != null) {
					listener.onProgress(feed, state.getStatus());
				}
			}
			else {
				if (listener != null) {
					// ResultMessages turns the status code into readable text for the exception
					// message.
					Exception ex = new Exception("Feed download failed with result [" + ResultMessages.getMessage(state.getStatus()) + "]");
					listener.onError(ex, state.getStatus());
				}
			}
		}
		catch (SQLException e) {
			ErrorReporter.report(e);
			if (listener != null) {
				// Database failures reach the listener with a fixed status code. Execution
				// continues below, so a state is still returned.
				listener.onError(e, 268439569);
			}
		}

		// If fetch returned a state, its feed is set to the stored or created one, which may be
		// null. If getFeedByUrl threw before any state existed, a new state with a fixed status is
		// returned, so a normal return is never null.
		if (state != null) {
			state.setFeed(feed);
		}
		else {
			state = new FeedLoadState();
			state.setStatus(268435457);
		}

		return state;
	}

}
