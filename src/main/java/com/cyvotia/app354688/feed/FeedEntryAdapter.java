/*
 * Lays out each feed entry as a row from the feed_entry layout, showing title, summary, author,
 * publication date and indicator icons for video, audio and location. initHolder looks up the
 * row's views once and applies theme colors from the app config. bindEntry then sets text and
 * visibility for one entry each time a row is shown. getIconView supplies the thumbnail view that
 * the base adapter fills from the image cache.
 */
package com.cyvotia.app354688.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.config.AppConfig;
import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.image.listener.ImageLoadListener;
import com.cyvotia.app354688.ui.ViewHolder;
import com.cyvotia.app354688.util.DateFormats;
import com.cyvotia.app354688.util.StringUtils;

public final class FeedEntryAdapter extends BaseFeedAdapter {
    public FeedEntryAdapter(Context context, ImageLoadListener imageListener) {
        super(context, imageListener);
    }

    @Override
    public final View newView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public final void initHolder(View convertView, ViewHolder holder) {
        holder.row = (ViewGroup) convertView.findViewById(R.id.list_row);
        holder.title = (TextView) convertView.findViewById(R.id.entryTitle);
        holder.description = (TextView) convertView.findViewById(R.id.entryDescription);
        holder.authorName = (TextView) convertView.findViewById(R.id.authorName);
        holder.pubDate = (TextView) convertView.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) convertView.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) convertView.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) convertView.findViewById(R.id.entryMovieIcon);
        // Title and description are used here without null checks, so the layout must contain
        // both; bindEntry checks every view before using it.
        holder.description.setTextColor(ModuleRegistry.getInstance().getConfig().getConfig().getTheme().getRowDescriptionColor());
        holder.title.setTextColor(ModuleRegistry.getInstance().getConfig().getConfig().getTheme().getRowTitleColor());

        // The date color comes from app resources, not from the theme.
        holder.pubDate.setTextColor(convertView.getResources().getColor(R.color.lightgray));
    }

    @Override
    public final void bindEntry(ViewHolder holder, Entity entry) {
        // Each indicator is shown when its value is neither null nor empty by isNullString, and
        // hidden otherwise, which also resets visibility left over from a recycled row.
        String AudioURL = entry.getPlayableAudioUrl();
        String VideoURL = entry.getPlayableVideoUrl();
        // Location is judged by latitude alone; longitude is not read.
        String Geo = entry.getGeoPointLat();
        AppConfig cfg = ModuleRegistry.getInstance().getConfig().getConfig();

        if(holder.movieIcon != null){
        	if(!StringUtils.isNullString(VideoURL)){
        		holder.movieIcon.setVisibility(View.VISIBLE);
        	}else{
        		holder.movieIcon.setVisibility(View.GONE);
        	}
        }

        if(holder.audioIcon != null){
        	if(!StringUtils.isNullString(AudioURL)){
        		holder.audioIcon.setVisibility(View.VISIBLE);
        	}else{
        		holder.audioIcon.setVisibility(View.GONE);
        	}
        }

        if(holder.geoIcon != null){
        	if(!StringUtils.isNullString(Geo)){
        		holder.geoIcon.setVisibility(View.VISIBLE);
        	}else{
        		holder.geoIcon.setVisibility(View.GONE);
        	}
        }

        if (holder.title != null) {
            holder.title.setText(entry.getTitle());
            // Theme colors are set again on every bind, reading the current config each time.
            holder.title.setTextColor(cfg.getTheme().getRowTitleColor());
        }
        if (holder.description != null) {
            holder.description.setText(entry.getSummary());
            holder.description.setTextColor(cfg.getTheme().getRowDescriptionColor());
        }
        if (holder.authorName != null) {
            // A row whose entry has no author name hides that view rather than leaving it blank; a
            // missing publication date is handled the same way below.
            if (!StringUtils.isNullString(entry.getAuthorName())) {
            	holder.authorName.setVisibility(View.VISIBLE);
            	holder.authorName.setTextColor(cfg.getTheme().getRowTitleColor());
            	holder.authorName.setText(entry.getAuthorName());
            } else {
            	holder.authorName.setVisibility(View.GONE);
            }
        }
        if (holder.pubDate != null) {
            if (entry.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                // Formatted with the shared date-time format from DateFormats.
                holder.pubDate.setText(DateFormats.dateTimeFormat.format(entry.getPubdate()));
            } else {
                holder.pubDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final ImageView getIconView(View root) {
        // The base adapter hides this view without a null check, so the feed_entry layout must
        // contain it.
        return (ImageView) root.findViewById(R.id.entryIcon);
    }
}
