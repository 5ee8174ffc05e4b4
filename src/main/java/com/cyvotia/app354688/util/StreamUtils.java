/*
 * Reads a whole stream as text, either as one string or as an array of lines. Each line read gets
 * a newline appended, so a last line without one gains it and CRLF endings become LF.
 */
package com.cyvotia.app354688.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils {
	public static final String readString(InputStream stream) throws IOException {
		return readString(stream,"UTF-8");
	}
	
	/**
	 * A null stream gives an empty string, not null; the stream is not closed here, so the caller
	 * keeps ownership.
	 */
	public static final String readString(InputStream stream, String encoding) throws IOException {
		String content = "";
		
		if (stream != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, encoding));
			String line;
			
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			
			content = sb.toString();
		}
		
		return content;
	}
	
	/**
	 * Unlike readString, a null stream gives null here, and each element keeps its trailing
	 * newline.
	 */
	public static final String[] readLines(InputStream stream) throws IOException {
		String[] lines = null;
		
		if (stream != null) {
			List<String> linesList = new LinkedList<String>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			String line;
			
			while ((line = reader.readLine()) != null) {
				linesList.add(line+"\n");
			}
			
			lines = linesList.toArray(new String[linesList.size()]);
		}
		return lines;
	}
}
