/*
 * Reads the whole stream as UTF-8 text and parses it as one JSONObject; a null stream reads as an
 * empty string, so parsing then throws JSONException.
 */
package com.cyvotia.app354688.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static final JSONObject parseJson(InputStream json) throws IOException, JSONException {
        return new JSONObject(StreamUtils.readString(json,"UTF-8"));
    }

	
}
