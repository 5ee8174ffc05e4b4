/*
 * Specializes ContentFetcher for feeds. createStatus supplies a FeedLoadState, and parseContent
 * parses the downloaded stream with the FeedParser given at construction, stores the Feed in that
 * state and sets status 16777217. getParser exposes the same parser, which CacheFeedRef uses to
 * read saved files.
 */
package com.cyvotia.app354688.feed.loader;

import com.cyvotia.app354688.download.Downloader;
import com.cyvotia.app354688.feed.FeedParser;
import com.cyvotia.app354688.fetch.ContentFetcher;
import com.cyvotia.app354688.fetch.ResultStatus;
import com.cyvotia.app354688.fetch.UrlProvider;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class AbstractFeedLoader extends ContentFetcher {
	private FeedParser parser;
	
	@Override
	public final ResultStatus createStatus() {
		return new FeedLoadState( );
	}

	@Override
	public final void parseContent( ResultStatus status, UrlProvider provider, InputStream content ) throws SAXException, ParserConfigurationException, IOException {
		// status must be the FeedLoadState made by createStatus; a parse exception propagates
		// before any status is set.
		FeedLoadState state = ( FeedLoadState ) status;
		state.setFeed( parser.parse( provider.getUrl( ), content ) );
		state.setStatus( 16777217 );
	}
	
	public AbstractFeedLoader( FeedParser parser, Downloader downloader ) {
		super( downloader );
		this.parser = parser;
	}
	
	public final FeedParser getParser( ) {
		return parser;
	}
}
