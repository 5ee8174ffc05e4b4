/*
 * Declares how a feed is read: a subclass turns the stream for the given URL into a Feed, letting
 * XML and I/O errors propagate.
 */
package com.cyvotia.app354688.feed;

import com.cyvotia.app354688.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Reads a feed from a stream.
 */
public abstract class FeedParser {
    public abstract Feed parse(String url, InputStream stream) throws SAXException, ParserConfigurationException, IOException;
}
