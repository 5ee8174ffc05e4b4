/*
 * Feeds hand-written RSS and Atom strings to FeedParser and checks where each element lands on
 * Feed and Entity. parse passes a fixed feed URL, which becomes the Feed's url, while the channel
 * or feed link becomes its base URL. The RSS test covers item keys, unescaping, namespaced
 * extensions and both date formats. The Atom test covers link relations, author, the choice of
 * date and the flattening of xhtml content.
 */
package com.cyvotia.app354688.feed;

import static org.junit.Assert.*;

import com.cyvotia.app354688.feed.components.Entity;
import com.cyvotia.app354688.feed.components.Feed;
import com.cyvotia.app354688.feed.parser.FeedParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

	private static Feed parse(String xml) throws Exception {
		return new FeedParser().parse("http://h/feed", new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void rssItemRules() throws Exception {
		Feed f = parse("<rss xmlns:dc='http://purl.org/dc/elements/1.1/' xmlns:content='http://purl.org/rss/1.0/modules/content/'"
				+ " xmlns:media='http://search.yahoo.com/mrss/' xmlns:georss='http://www.georss.org/georss'><channel>"
				+ "<title>T</title><link>http://h/</link><image><title>I</title><link>http://x/</link></image>"
				+ "<item><guid>g1</guid><title>A</title><description>&lt;p&gt;Hi &amp;amp; bye&lt;/p&gt;</description>"
				+ "<content:encoded><![CDATA[<b>full</b>]]></content:encoded><dc:creator>Ann</dc:creator>"
				+ "<dc:date>2026-12-15T09:00:00.5Z</dc:date><media:content url='http://h/p.jpg' medium='image'/>"
				+ "<media:thumbnail url='http://h/t.jpg'/><media:title>M</media:title><georss:point>1.5 -2.5</georss:point></item>"
				+ "<item><link>http://h/b</link><guid>g2</guid><description>only</description><author>bo@x (Bo)</author>"
				+ "<pubDate>Mon, 14 Dec 2026 17:45:00 GMT</pubDate><enclosure url='http://h/v.mp4' type='video/mp4'/></item>"
				+ "<item><title>no key</title></item></channel></rss>");
		assertEquals("T", f.getTitle());
		assertEquals("http://h/", f.getBaseUrl());
		assertEquals("http://h/feed", f.getUrl());
		// Three items are given but two are kept: the last has neither guid nor link, so it is
		// dropped.
		assertEquals(2, f.getEntries().size());
		Entity a = f.get(0);
		// With no link element, the guid becomes the entry's url and getLink stays null.
		assertEquals("g1", a.getUrl());
		assertNull(a.getLink());
		assertEquals("A", a.getTitle());
		// The description is escaped HTML. Unescaped once it reads the p tags around Hi &amp; bye;
		// the tags are then stripped and &amp; decoded, giving Hi & bye.
		assertEquals("Hi & bye", a.getSummary());
		assertEquals("<b>full</b>", a.getContent());
		assertEquals("Ann", a.getAuthorName());
		// The dc:date carries half a second, yet the expected milliseconds end in 000, so the
		// fraction is dropped.
		assertEquals(1797325200000L, a.getPubdate().getTime());
		assertEquals("http://h/p.jpg", a.getImageUrl());
		assertEquals("http://h/t.jpg", a.getThumbnailUrl());
		assertEquals("1.5", a.getGeoPointLat());
		assertEquals("-2.5", a.getGeoPointLong());
		// The second item is found by its link, not by its guid g2.
		Entity b = f.findByUrl("http://h/b");
		assertEquals("http://h/b", b.getLink());
		// Without content:encoded, the description also serves as the content.
		assertEquals("only", b.getContent());
		assertEquals("bo@x (Bo)", b.getAuthorName());
		// The RFC 822 pubDate lies 15 h 15 min before the first item's dc:date: 1797325200000 −
		// 1797270300000 = 54900000 ms.
		assertEquals(1797270300000L, b.getPubdate().getTime());
		assertEquals("http://h/v.mp4", b.getPlayableVideoUrl());
		// The enclosure's video/mp4 type makes it the playable video URL only.
		assertNull(b.getPlayableAudioUrl());
	}

	@Test
	public void atomEntryRules() throws Exception {
		Feed f = parse("<feed xmlns='http://www.w3.org/2005/Atom'><title>AT</title><link rel='self' href='http://h/self'/>"
				+ "<link href='http://h/site'/><author><name>Feed Author</name></author>"
				+ "<entry><id>urn:1</id><title>E</title><link rel='alternate' href='http://h/e'/>"
				+ "<link rel='enclosure' type='audio/mpeg' href='http://h/a.mp3'/><author><name>Cy</name><email>c@x</email></author>"
				+ "<updated>2026-12-16T00:00:00Z</updated><published>2026-12-15T10:00:00+01:00</published>"
				+ "<content type='xhtml'><div xmlns='http://www.w3.org/1999/xhtml'>Body <b>text</b></div></content></entry>"
				+ "<entry><id>urn:2</id><summary>S</summary><updated>2026-12-16</updated></entry></feed>");
		assertEquals("AT", f.getTitle());
		// Of the two feed links, the self link is passed over and the one without rel becomes the
		// base URL.
		assertEquals("http://h/site", f.getBaseUrl());
		Entity e = f.get(0);
		// The alternate link becomes the url; the second entry, which has no link, falls back to
		// its id.
		assertEquals("http://h/e", e.getUrl());
		assertEquals("E", e.getTitle());
		assertEquals("http://h/a.mp3", e.getPlayableAudioUrl());
		assertEquals("Cy", e.getAuthorName());
		// published wins over updated: 10:00+01:00 is the same instant as the RSS item's 09:00Z,
		// so the same millisecond value is expected, while updated is a later instant.
		assertEquals(1797325200000L, e.getPubdate().getTime());
		// The xhtml div is flattened to its text, and with no summary element that text serves as
		// the summary as well.
		assertEquals("Body text", e.getContent());
		assertEquals("Body text", e.getSummary());
		Entity s = f.get(1);
		assertEquals("urn:2", s.getUrl());
		// A lone summary fills both summary and content, and a date-only updated still yields a
		// pub date.
		assertEquals("S", s.getSummary());
		assertEquals("S", s.getContent());
		assertNotNull(s.getPubdate());
	}
}
