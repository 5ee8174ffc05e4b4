/*
 * Backs a list of feed entries, building each row through four subclass hooks and filling its icon
 * from the shared image cache. getView creates or reuses a row, keeping a ViewHolder as the view
 * tag. It lets the subclass bind the entry, then shows the cached thumbnail or requests it with
 * the listener given at construction. A set of requested URLs stops the same image from being
 * requested again until reset clears it. The ready and paused flags and the feed and URL fields
 * are held here for the message handlers to read and set.
 */
package com.cyvotia.app354688.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.cache.ResultMessages;
import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.feed.components.Feed;
import com.cyvotia.app354688.image.cache.ImageCacheRef;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.ui.ViewHolder;
import com.cyvotia.app354688.util.ImageSize;
import com.cyvotia.app354688.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Base adapter for feed entries. Shows each entry's thumbnail from the image cache and
 * requests images that are not loaded yet. To use: subclass it, implementing
 * {@link #newView(LayoutInflater)}, {@link #getIconView(View)},
 * {@link #initHolder(View, ViewHolder)} and {@link #bindEntry(ViewHolder, Entity)}
 */
public abstract class BaseFeedAdapter extends BaseAdapter {

    /**
     * Raw list whose items are cast to Entity; it may be null, which getCount treats as an empty
     * list.
     */
    private List entries;
    private LayoutInflater inflater;
    /**
     * Passed to each image cache load call made from getView.
     */
    private ResultCallback imageListener;

    /**
     * Starts true, so refresh messages update the list until a subclass calls setReady(false).
     */
    private boolean ready = true;
    private boolean paused = false;
    protected Context context;
    /**
     * URLs already sent to the image cache for loading. A URL stays here until reset, or until its
     * cached bitmap is found recycled, so rows that scroll back into view do not issue duplicate
     * loads.
     */
    private Set pendingUrls = null;

    public BaseFeedAdapter(Context context, ResultCallback imageListener) {
        this.inflater = LayoutInflater.from(context);
        this.imageListener = imageListener;
        this.pendingUrls = new TreeSet();
        this.context = context;
    }

    public final List getEntries() {
        return entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries == null ? null : (Entity) entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when the list is reordered or
        // replaced.
        return position;
    }

    /**
     * FeedLoadedHandler calls this after setting new entries, so images for those entries are
     * requested afresh.
     */
    public final void reset() {
        LoggerComponent.getLogger().info("Adapter reset");
        if (pendingUrls != null) pendingUrls.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entity entry = (Entity) entries.get(position);
        ViewHolder holder;
        View root;
        // A new row: the subclass inflates it and fills the holder, the icon starts hidden, and
        // the holder is stored as the tag so recycled rows skip the view lookups.
        if (convertView == null) {
            root = newView(inflater);
            holder = new ViewHolder();
            initHolder(root, holder);
            holder.icon = getIconView(root);
            holder.icon.setVisibility(View.GONE);
            root.setTag(holder);
        } else {
            root = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        holder.entry = entry;
        // A failure in the subclass binding is reported rather than thrown, so the icon handling
        // below still runs for this row.
        try {
            bindEntry(holder, entry);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        ImageView iv = holder.icon;

        // Prefers the thumbnail and falls back to the full image URL when the thumbnail is null or
        // empty by isNullString.
        String url = entry.getThumbnailUrl();
        if (StringUtils.isNullString(url)) {
            url = entry.getImageUrl();
        }


        if (!StringUtils.isNullString(url)) {
            LoggerComponent.getLogger().debug("Feed entry has image [" + url + "]");
            boolean show = false;
            // The record is used even without a drawable; its last status is logged when a load is
            // requested below.
            ImageCacheRef icr = (ImageCacheRef) ModuleRegistry.getInstance().getImage().getImageCache().lookup(url);
            if (icr != null && icr.getDrawable() != null) {
                // A recycled bitmap cannot be drawn, so its URL leaves the pending set and the
                // branch below can request it again.
                if (icr.getDrawable().isBitmapRecycled()) {
                    pendingUrls.remove(url);
                } else {
                    show = true;
                }
            }
            // only show images whose width plus height is at least 100
            if (show) {
                // For example, an image 40 wide and 50 high totals 90 and stays hidden, while 60
                // by 50 totals 110 and is shown.
                ImageSize size = icr.getSize();
                int total = size.width + size.height;
                show = total >= 100;
                if (!show) {
                    LoggerComponent.getLogger().debug("image is too small [" + total + "], ");
                }
            }

            // Clearing first keeps a recycled row from showing the previous entry's image while
            // this entry's image is missing or pending.
            iv.setImageBitmap(null);
            iv.setVisibility(View.GONE);
            if (show) {
                iv.setImageDrawable(icr.getDrawable());
                iv.setVisibility(View.VISIBLE);
            } else if (icr != null && !pendingUrls.contains(url)) {
                LoggerComponent.getLogger().debug("No image for [" + url + "], last result was [" + ResultMessages.getMessage(icr.getStatus()) + "]. Requesting...");
                pendingUrls.add(url);
                ModuleRegistry.getInstance().getImage().getImageCache().load(url, imageListener);
            } else if (icr == null) {
                LoggerComponent.getLogger().error("No cache record for [" + url + "].  This should not happen. Check the cache factory for this type.");
            }
        } else {
            LoggerComponent.getLogger().debug("Feed entry has NO image");
            iv.setImageBitmap(null);
            iv.setVisibility(View.GONE);
        }

        return root;
    }

    /**
     * Synchronized on the adapter, like setReady, pause and resume.
     */
    public final synchronized boolean isReady() {
        return ready;
    }

    protected final synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Marks the adapter as paused.
     */
    public final synchronized void pause() {
        this.paused = true;
    }

    /**
     * Clears the paused mark.
     */
    public final synchronized void resume() {
        this.paused = false;
    }

    /**
     * @return whether the adapter is marked as paused
     */
    public final boolean isPaused() {
        return paused;
    }

    private Feed feed;
    private String url;

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    // ==== Build elements ====

    public abstract View newView(LayoutInflater inflater);

    public abstract ImageView getIconView(View convertView);

    public abstract void initHolder(View root, ViewHolder holder);

    public abstract void bindEntry(ViewHolder holder, Entity entry);
}
