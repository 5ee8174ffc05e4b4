/*
 * Downloads a URL into memory and, if the download status passes the success test, hands the bytes
 * to the subclass parser. Subclasses create the status object in createStatus and may fill it in
 * parseContent. Download and parse failures come back as status codes on that object. Unchecked
 * exceptions from download itself propagate after the buffer is closed.
 */
package com.cyvotia.app354688.fetch;

import com.cyvotia.app354688.callback.ResultCallback;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.download.Downloader;
import com.cyvotia.app354688.lifecycle.LoggerComponent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class ContentFetcher {

	private Downloader client;

	public ContentFetcher(Downloader client) {
		this.client=client;
	}

	public final ResultStatus fetch(final UrlProvider urlProvider, ResultCallback handler) {
		final ResultStatus status = createStatus();
		String url = urlProvider.getUrl();

		// The whole response is buffered, so parsing starts only after the download has finished
		// and its status is known.
		final OutputStream sink = new ByteArrayOutputStream();
		byte[] data;
		try {
			LoggerComponent.getLogger().debug("Writing data to memory buffer");
			status.setStatus(client.download(url, sink, handler));
			data = ((ByteArrayOutputStream) sink).toByteArray();
			LoggerComponent.getLogger().debug("Data written to memory buffer");
		}
		finally {
			try {
				sink.close();
			}
			catch (IOException ex) {
				ErrorReporter.report(ex);
			}
		}

		// success bit set and error bit clear
		boolean success = ((status.getStatus() & 0x11000000) == 16777216);

		// A failed download skips parsing and returns the status exactly as download set it.
		if (success) {
			InputStream source = new ByteArrayInputStream(data);
			try {
				// parseContent may set the status itself. Each catch below overwrites it with a
				// fixed code, and SAX and DOM errors share the same code.
				parseContent(status, urlProvider, source);
			}
			catch (SAXException saxe) {
				status.setStatus(268435729);
				ErrorReporter.report(saxe);
			}
			catch (DOMException domex) {
				status.setStatus(268435729);
				ErrorReporter.report(domex);
			}
			catch (ParserConfigurationException parsex) {
				status.setStatus(268439569);
				ErrorReporter.report(parsex);
			}
			catch (Exception ex) {
				// DOMException and the checked parser exceptions are caught first. This catch
				// takes a read error or any other runtime failure from parseContent and logs it as
				// a connection failure.
				ErrorReporter.log("Connection failure " + urlProvider.getUrl(), ex);
				status.setStatus(268435473);
			}
			finally {
				try {
					source.close();
				}
				catch (IOException ex) {
					ErrorReporter.report(ex);
				}
			}
		}
		return status;
	}

	public abstract void parseContent(ResultStatus status, UrlProvider urlProvider, InputStream source)
			throws SAXException, ParserConfigurationException, IOException;

	public abstract ResultStatus createStatus();
}
