/*
 * Turns an RSS or Atom stream into a Feed. parse creates a namespace-aware SAX parser and passes
 * the events to a new FeedHandler. Its startElement opens entries and reads data carried in
 * attributes such as links, enclosures and thumbnails. characters buffers text, and endElement
 * files that text on the open entry or on the feed. endEntry then picks each entry's url, content
 * and summary. All handler state belongs to a single parse.
 */
package com.cyvotia.app354688.feed.parser;

import android.text.Html;

import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.feed.components.Feed;
import com.cyvotia.app354688.util.DateFormats;
import com.cyvotia.app354688.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads RSS 2.0, RSS 1.0 (RDF) and Atom feeds through SAX. Entries without a link and without a
 * guid or id have no key and are left out.
 */
public final class FeedParser extends com.cyvotia.app354688.feed.FeedParser {

	/**
	 * These namespace URIs are compared with the uri argument of the SAX callbacks; elements
	 * without a namespace, as in RSS 2.0, match by local name only.
	 */
	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String MEDIA = "http://search.yahoo.com/mrss/";
	private static final String GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";
	private static final String GEORSS = "http://www.georss.org/georss";

	/**
	 * A stream that is not well-formed XML throws SAXException.
	 */
	@Override
	public final Feed parse(String url, InputStream stream) throws SAXException, ParserConfigurationException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Without namespace awareness uri would arrive empty and every namespaced check below
		// would fail.
		factory.setNamespaceAware(true);
		FeedHandler handler = new FeedHandler(url);
		factory.newSAXParser().parse(new InputSource(stream), handler);
		// The feed already holds the entries list, which is filled during the parse.
		return handler.feed;
	}

	/**
	 * Collects one feed. Element text is gathered between start and end; inside Atom xhtml
	 * content the text of the nested markup is kept as well.
	 */
	private static final class FeedHandler extends DefaultHandler {
		private final Feed feed = new Feed();
		/**
		 * This is the same list the feed holds, so entries added in endEntry show up in the feed.
		 */
		private final List<Entity> entries = new ArrayList<Entity>();
		private final StringBuilder text = new StringBuilder();
		// Each parse has its own formats, since DateFormat instances are not thread safe.
		private final DateFormat rfc822 = (DateFormat) DateFormats.httpDateFormat.clone();
		private final DateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
		private final DateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		/**
		 * The entry being built; it is null outside item and entry elements, which sends text to
		 * feed level.
		 */
		private Entity entry;
		/**
		 * Kept aside until endEntry picks the url, content and summary from them.
		 */
		private String guid, description, content;
		private Date updated;
		private boolean inAuthor;
		/**
		 * Nesting depth inside xhtml content: 0 outside it, 1 at the content element, and higher
		 * for nested markup.
		 */
		private int depth;

		FeedHandler(String url) {
			feed.setUrl(url);
			feed.setEntries(entries);
		}

		@Override
		public final void startElement(String uri, String local, String qName, Attributes attrs) {
			// Inside xhtml content a nested start only raises depth, so text keeps collecting
			// across the markup.
			if (depth > 0) {
				depth++;
				return;
			}
			// Clearing at each start means a leaf element's value is its whole text; for a parent
			// it is only the text after its last child started.
			text.setLength(0);
			if (ATOM.equals(uri) && "xhtml".equals(attrs.getValue("type"))) {
				depth = 1;
			}
			// item matches in any namespace, which covers both RSS 2.0 and RSS 1.0.
			if ("item".equals(local) || ATOM.equals(uri) && "entry".equals(local)) {
				entry = new Entity();
				// Reset for each entry so values from the previous entry do not carry over.
				guid = description = content = null;
				updated = null;
			} else if (ATOM.equals(uri) && "link".equals(local)) {
				String rel = attrs.getValue("rel");
				// An Atom link with no rel counts as the alternate link.
				if (rel == null || "alternate".equals(rel)) {
					setLink(attrs.getValue("href"));
				} else if ("enclosure".equals(rel)) {
					setMedia(attrs.getValue("type"), attrs.getValue("href"));
				}
			} else if ("enclosure".equals(local) || MEDIA.equals(uri) && "content".equals(local)) {
				// media:content may name its kind in medium ("audio", "video", "image") instead
				String type = attrs.getValue("type");
				setMedia(type != null ? type : attrs.getValue("medium"), attrs.getValue("url"));
			} else if (entry != null && MEDIA.equals(uri) && "thumbnail".equals(local)) {
				entry.setThumbnailUrl(attrs.getValue("url"));
			} else if (entry != null && ATOM.equals(uri) && "author".equals(local)) {
				// An Atom author has child elements; this flag routes them until the author
				// element closes.
				inAuthor = true;
			}
		}

		@Override
		public final void characters(char[] ch, int start, int length) {
			// SAX may deliver one element's text in several chunks, so each chunk is appended.
			text.append(ch, start, length);
		}

		@Override
		public final void endElement(String uri, String local, String qName) {
			// Closing nested xhtml markup only lowers depth; the buffered text is kept for the
			// content element.
			if (depth > 1) {
				depth--;
				return;
			}
			// Reached at depth 1, when the xhtml element closes, or at depth 0.
			depth = 0;
			String value = text.toString().trim();
			// Media elements carry their data in attributes, which were already handled at the
			// start.
			if (MEDIA.equals(uri)) {
				return;
			}
			if (entry == null) {
				// channel or feed level: the first title and the link
				if ("title".equals(local) && feed.getTitle() == null) {
					feed.setTitle(value);
				} else if ("link".equals(local) && !ATOM.equals(uri)) {
					// RSS link text at channel level goes to setLink; Atom links were read from
					// href at the start.
					setLink(value);
				}
			} else if ("item".equals(local) || ATOM.equals(uri) && "entry".equals(local)) {
				endEntry();
			} else if (inAuthor) {
				if ("name".equals(local)) {
					entry.setAuthorName(value);
				}
				// Example: an Atom author with a name child; the end of name sets the author and
				// the flag stays true, and the end of author clears it.
				inAuthor = !"author".equals(local);
			} else if ("title".equals(local)) {
				entry.setTitle(value);
			} else if ("link".equals(local) && !ATOM.equals(uri)) {
				entry.setLink(value);
			} else if ("guid".equals(local) || ATOM.equals(uri) && "id".equals(local)) {
				guid = value;
			} else if ("description".equals(local) || ATOM.equals(uri) && "summary".equals(local)) {
				description = value;
			} else if (CONTENT.equals(uri) && "encoded".equals(local) || ATOM.equals(uri) && "content".equals(local)) {
				content = value;
			} else if ("author".equals(local) || DC.equals(uri) && "creator".equals(local)) {
				entry.setAuthorName(value);
			} else if ("pubDate".equals(local)) {
				// pubDate is read with the RFC 822 pattern and becomes null when it cannot be
				// parsed.
				entry.setPubdate(parseDate(rfc822, value));
			} else if (DC.equals(uri) && "date".equals(local) || ATOM.equals(uri) && "published".equals(local)) {
				// Atom published or dc:date; the Atom updated value only fills in when neither
				// gave a date.
				entry.setPubdate(parseIsoDate(value));
			} else if (ATOM.equals(uri) && "updated".equals(local)) {
				updated = parseIsoDate(value);
			} else if (GEO.equals(uri) && "lat".equals(local)) {
				entry.setGeoPointLat(value);
			} else if (GEO.equals(uri) && "long".equals(local)) {
				entry.setGeoPointLong(value);
			} else if (GEORSS.equals(uri) && "point".equals(local)) {
				// "lat long", separated by white space
				String[] point = value.split("\\s+");
				// Any value that does not split into exactly two parts is ignored.
				if (point.length == 2) {
					entry.setGeoPointLat(point[0]);
					entry.setGeoPointLong(point[1]);
				}
			}
		}

		private void endEntry() {
			// The key is the link, or else the guid or Atom id. Example: an entry with no link and
			// guid g1 gets the url g1.
			entry.setUrl(StringUtils.isNullString(entry.getLink()) ? guid : entry.getLink());
			// Full content wins over the description, and the result is never null: it is an empty
			// string when neither came.
			entry.setContent(content != null ? content : description != null ? description : "");
			String summary = description != null ? description : content;
			if (summary != null) {
				// The summary is plain text: HTML is stripped, the object replacement characters
				// that Html.fromHtml leaves for images become spaces, and the ends are trimmed.
				entry.setSummary(Html.fromHtml(summary).toString().replace('\uFFFC', ' ').trim());
			}
			if (entry.getPubdate() == null) {
				entry.setPubdate(updated);
			}
			if (!StringUtils.isNullString(entry.getUrl())) {
				entries.add(entry);
			}
			// The entry is cleared even when it was dropped, so any text that follows goes to feed
			// level.
			entry = null;
		}

		private void setLink(String link) {
			if (entry != null) {
				entry.setLink(link);
			} else if (feed.getBaseUrl() == null) {
				feed.setBaseUrl(link);
			}
		}

		private void setMedia(String type, String url) {
			if (entry == null || type == null) {
				return;
			}
			// This is a prefix match on the MIME type or medium, so "audio/mpeg" and "audio" both
			// count. Other types are ignored, and a later enclosure of the same kind overwrites
			// the earlier one.
			if (type.startsWith("audio")) {
				entry.setPlayableAudioUrl(url);
			} else if (type.startsWith("video")) {
				entry.setPlayableVideoUrl(url);
			} else if (type.startsWith("image")) {
				entry.setImageUrl(url);
			}
		}

		private Date parseIsoDate(String value) {
			// fractional seconds are dropped; a plain date is read as midnight
			Date date = parseDate(iso8601, value.replaceFirst("\\.\\d+", ""));
			// When the full pattern fails, the original value is tried as a plain date; the result
			// is null when both fail.
			return date != null ? date : parseDate(day, value);
		}

		private static Date parseDate(DateFormat format, String value) {
			try {
				// DateFormat.parse reads a leading prefix of the text, so characters after a valid
				// date are ignored.
				return format.parse(value);
			} catch (ParseException e) {
				return null;
			}
		}
	}
}
