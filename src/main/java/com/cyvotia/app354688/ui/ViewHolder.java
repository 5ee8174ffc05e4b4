/*
 * Plain field holder for one feed list row: its container, its text and icon views, and the Entity
 * currently bound to it.
 */
package com.cyvotia.app354688.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app354688.feed.components.Entity;

/**
 * Child views of a list row, kept in the row's tag so recycled rows skip the lookups.
 */
public final class ViewHolder {
	public ViewGroup row;
	public TextView title;
	public TextView description;
	public TextView authorName;
	public TextView pubDate;
	public ImageView icon;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public ImageView movieIcon;
	/**
	 * Tracks which entry the recycled row shows right now.
	 */
	public Entity entry;
}
