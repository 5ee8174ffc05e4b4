/*
 * Turns feed-load reports into Android Messages posted to an activity's Handler. onProgress picks
 * the message code from the status: a success status sends successWhat and then a 10099 message
 * with a title text, while any other status is logged, may clear the feed cache, and sends 10006
 * or 10008. onSuccess does nothing, so results arrive only through onProgress. cancel stops
 * progress and text messages but not the errorWhat message from onError.
 */
package com.cyvotia.app354688.feed.handler;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.R;
import com.cyvotia.app354688.activity.BaseActivity;
import com.cyvotia.app354688.cache.ResultMessages;
import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.feed.components.Feed;
import com.cyvotia.app354688.lifecycle.LoggerComponent;
import com.cyvotia.app354688.util.StringUtils;

public final class FeedLoadHandler implements ResultCallback {
	private String section;
	private String url;
	private BaseActivity activity;
	private int view, sliderId, successWhat, errorWhat;
	private boolean clearCacheOnFailure, cancelled;
	
	public FeedLoadHandler( BaseActivity activity, String url, String section, int view, int successWhat, int errorWhat, boolean clearCacheOnFailure ) {
		cancelled = false;
		this.activity = activity;
		this.section = section;
		this.url = url;
		this.view = view;
		// Always R.id.slider; it is sent as section_view.
		this.sliderId = R.id.slider;
		this.successWhat = successWhat;
		this.errorWhat = errorWhat;
		this.clearCacheOnFailure = clearCacheOnFailure;
	}
	
	public final void cancel( ) {
		cancelled = true;
	}
	
	@Override
	public final void onSuccess( Object result, Integer status ) {
		// ignore
	}

	@Override
	public final void onProgress( Object result, Integer status ) {
		Feed feed = ( Feed ) result;
		if( !cancelled ) {
			int msg = 10006;
			if( status.intValue( ) == 268439824 ) {
	    		msg = 10008;
	    	}

	    	// Example: 16777217 & 0x11000000 is 16777216, so it counts as success; 268435457 masks
	    	// to 268435456 and 256 masks to 0, so both take the failure path.
	    	if( ( status.intValue( ) & 0x11000000 ) == 16777216 ) {
	    		msg = successWhat;
	    	} else {
	    		LoggerComponent.getLogger( ).error( "Feed load failed with error [" + ResultMessages.getMessage( status.intValue( ) ) + "]" );
	    		
	    		// When clearCacheOnFailure is set, a failed load clears the whole feed cache.
	    		if( clearCacheOnFailure ) {
	    			ModuleRegistry.getInstance().getFeed().getFeedService().clearCache();
	    		}
	    	}
	    	Bundle data = new Bundle( );
	    	data.putString( "url", url );
	    	data.putString( "section", section );
	    	data.putInt( "view", view );
	    	data.putInt( "section_view", sliderId );

	    	// result carries the raw status in every case, success or not.
	    	data.putInt( "result", status );
	    	Message message = new Message();
	    	message.setData( data );
	    	message.what = msg;
	    	activity.getHandler().sendMessage(message);
	    	
	    	if( ( status.intValue( ) & 0x11000000 ) == 16777216  ){
	    		data = new Bundle( );
		    	// When section is blank the title comes from result, which must then be a non-null
		    	// Feed.
		    	data.putString( "text", StringUtils.isBlank( section ) ? feed.getTitle( ) : section );
		    	message = new Message();
		    	message.setData( data );
		    	message.what = 10099;
		    	activity.getHandler().sendMessage(message);
	    	}
        }
	}

	@Override
	public final void onMessage( String message ) {
		if( !cancelled ) {
			Bundle data = new Bundle( );
	    	data.putString( "text", message );
	    	Message myMessage = new Message();
	    	myMessage.setData( data );
	    	myMessage.what = 10099;
	    	activity.getHandler().sendMessage(myMessage);
        }
	}

	@Override
	public final void onError( Exception e, Integer status ) {
        // onMessage returns early once cancelled, but the errorWhat message below is posted either
        // way.
        onMessage( "Error" );
        ErrorReporter.report( e );
        Message message = new Message();
        message.what = errorWhat;
        Bundle data = new Bundle( );
        data.putString( "text", ResultMessages.getMessage( activity, status .intValue( ) ) );
        data.putInt( "result", status );
        message.setData( data );
        activity.getHandler().sendMessage( message );
	}
}
