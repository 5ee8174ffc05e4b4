/*
 * Starts VideoViewActivityNew with the entity's playable video URL under the extra key url. The
 * urlString argument is not read, and the Intent is built from the given context but started from
 * the activity.
 */
package com.cyvotia.app354688.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.url.UrlHandler;

/**
 * Opens the entity's playable video in a new VideoViewActivityNew screen.
 */
final class OpenVideoListener implements UrlHandler
{
	private WebViewActivity activity;
	private Entity entity;
	private Context context;

	public OpenVideoListener(WebViewActivity activity, Context context,
			Entity entity)
	{
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	@Override
	public final void handle(String urlString)
	{
		Intent i = new Intent(context, VideoViewActivityNew.class);
		i.putExtra("url", entity.getPlayableVideoUrl());
		activity.startActivity(i);
	}
}
