/*
 * Opens the map screen for the entity whenever a URL is handled. urlString is not read; the
 * entity's latitude, longitude and title go to MapViewActivity as the extras lat, long and
 * caption.
 */
package com.cyvotia.app354688.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.url.UrlHandler;

final class MapLaunchListener implements UrlHandler
{
	private WebViewActivity activity;
	private Entity entity;
	private Context context;

	public MapLaunchListener(WebViewActivity activity, Context context,
			Entity entity)
	{
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	@Override
	public final void handle(String urlString)
	{
		Intent i = new Intent(context, MapViewActivity.class);
		i.putExtra("lat", entity.getGeoPointLat());
		i.putExtra("long", entity.getGeoPointLong());
		i.putExtra("caption", entity.getTitle());
		activity.startActivity(i);
	}
}
