/*
 * Holds one feed URL's parsed Feed as a remote-cache entry. checkLocal parses a saved file through
 * the owning FeedCache's loader parser, and loadRemote fetches through that loader; each stores
 * the result in feed and returns a status code. The entry counts as fresh only while feed is
 * non-null, and refresh clears feed before handing off to the base refresh. setCache must run
 * before either load path, since both go through cache, and FeedCache.load does that. save writes
 * nothing and reports success.
 */
package com.cyvotia.app354688.feed.cache;

import android.content.Context;

import com.cyvotia.app354688.ModuleRegistry;
import com.cyvotia.app354688.cache.remote.RemoteCachePersistable;
import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.feed.components.Feed;
import com.cyvotia.app354688.feed.loader.FeedLoadState;
import com.cyvotia.app354688.lifecycle.LoggerComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {
	private Feed feed;
	private FeedCache cache;
	
	public final Feed getFeed( ) {
		return feed;
	}
	
	@Override
	public final boolean isFresh( ) {
		return feed != null;
	}

	@Override
	public final boolean refresh( Context context, boolean isHighUrgency ) {
		// purge the cache
		feed = null;
		
		// refresh
		return super.refresh( context, isHighUrgency );
	}

	@Override
	public final boolean save(Context context) {
		return true;
	}

	@Override
	protected final int checkLocal( Context context ) {
		InputStream stream = null;
		// Starts at the missing-file code, which is returned unchanged when the file does not
		// exist.
		int status = 268435457;
        File file = getFile( context );
        LoggerComponent.getLogger( ).info( "Loading feed from [" + file.getAbsolutePath( ) + "]" );
        if( file.exists( ) ) {
			try {
	            stream = new FileInputStream( file );	
	            feed = cache.getLoader( ).getParser( ).parse( url, stream );
	            
	            // A feed that parses but has no entries gets the same code as a missing file,
	            // 268435457, though feed still holds what the parser returned.
	            if( feed != null && feed.getEntries( ) != null && feed.getEntries( ).size( ) > 0 ) {
	            	status = 16777233;

	    			// enforce max feed age
	            	long max = ModuleRegistry.getInstance( ).getConfig( ).getConfigManager( ).getLong( "feed.max.life", -1L );
	            	// feed.max.life defaults to -1, so with no setting, or any value of zero or
	            	// less, age is never checked. Example: max 3600000 and a file modified two
	            	// hours ago gives an age of about 7200000, so status becomes 256 while feed
	            	// stays set.
	            	if( max > 0 ) {
	            		// check age
	            		long modified = file.lastModified( );
	            		long age = System.currentTimeMillis( ) - modified;
	            		if( age > max ) {
	            			// stale file
	            			status = 256;
	            		}
	            	}
	            } else {
	            	status = 268435457;
	            }
			} catch (FileNotFoundException e) {
				status = 268435457;
	            ErrorReporter.report( e );
	        } catch (SAXException e) {
				// SAX and DOM failures share 268435729, the same code loadRemote gives a fetched
				// feed with no entries.
				status = 268435729;
	            ErrorReporter.report( e );
			} catch (DOMException e) {
				status = 268435729;
	            ErrorReporter.report( e );
			} catch (ParserConfigurationException e) {
				status = 268439569;
	            ErrorReporter.report( e );
			} catch (IOException e) {
				status = 268435473;
	            ErrorReporter.report( e );
			} catch( Exception e ) {
				status = 268435712;
	            ErrorReporter.report( e );
			} finally {
				// Once opened, the stream is closed on every path; a close failure is reported but
				// leaves status as it was.
				if( stream != null ) {
					try {
						stream.close( );
					} catch (IOException e) {
			            ErrorReporter.report( e );
					}
				}
			}
        } else {
        	LoggerComponent.getLogger( ).info( "File [" + file.getAbsolutePath( ) + "] does not exist" );
        }
        
        return status;
	}
	
	@Override
	protected final int loadRemote( Context context, ResultCallback callback ) {
		int status;
		// Without a loader nothing is fetched and 268435713 is returned.
		if( cache.getLoader( ) != null ) {
			FeedLoadState state = ( FeedLoadState ) cache.getLoader( ).fetch( this, callback );
			status = state.getStatus( );
			// When the fetch returns no feed, the loader's own status is passed through and feed
			// keeps its earlier value; a returned feed with entries becomes 16777217 whatever
			// status the loader set.
			if( state.getFeed( ) != null ) {
				feed = state.getFeed( );
				if( feed != null && feed.getEntries( ) != null && feed.getEntries( ).size( ) > 0 ) {
					status = 16777217;
	            } else {
	            	status = 268435729;
	            }
			}
		} else {
			status = 268435713;
		}
		return status;
	}

	/**
	 * Must be set before checkLocal or loadRemote run, because both dereference cache.
	 * FeedCache.load sets it.
	 */
	protected final void setCache( FeedCache cache ) {
		this.cache = cache;
	}
}
