/*
 * ORMLite row for a feed, together with an in-memory list of Entity objects that is not a database
 * column. get and findByUrl read that list, so it must be set before they are used.
 */
package com.cyvotia.app354688.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A feed row, keyed by a generated id and looked up by the url it is fetched from. The entries are
 * not stored with it: they are set from the parser or from the FeedEntity join.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {
	/**
	 * Generated by the database when the row is created.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	/**
	 * FeedParser sets this from the url the stream was fetched from, not from the feed's own
	 * content.
	 */
	@DatabaseField
	private String url;
	@DatabaseField
	private String title;
	@DatabaseField
	private String baseUrl;
	@DatabaseField
	private Date lastUpdated;

	/**
	 * Has no annotation, so it is not persisted; it stays null until setEntries is called.
	 */
	private List<Entity> entries;

	/**
	 * No-argument constructor that ORMLite needs to build rows.
	 */
	public Feed() {
	}

	public final Integer getId() { return id; }

	public final String getUrl() { return url; }
	public final void setUrl(String url) { this.url = url; }

	public final String getTitle() { return title; }
	public final void setTitle(String title) { this.title = title; }

	/**
	 * The link the entry pages resolve their relative urls against.
	 */
	public final String getBaseUrl() { return baseUrl; }
	public final void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }

	public final void setLastUpdated(Date lastUpdated) { this.lastUpdated = lastUpdated; }

	public final List<Entity> getEntries() { return entries; }
	/**
	 * Takes a raw List, so element types are not checked here.
	 */
	public final void setEntries(List entries) { this.entries = entries; }

	/**
	 * The entry at position in the entries list.
	 */
	public final Entity get(int position) {
		// position must be between 0 and size minus 1.
		return entries.get(position);
	}

	/**
	 * The entry whose url equals url, or null when the feed has none.
	 */
	public final Entity findByUrl(String url) {
		if (entries != null) {
			for (Iterator<Entity> it = entries.iterator(); it.hasNext();) {
				Entity entity = it.next();
				// A null url matches nothing; the scan is linear and returns the first match.
				if (url != null && url.equals(entity.getUrl())) {
					return entity;
				}
			}
		}
		return null;
	}
}
