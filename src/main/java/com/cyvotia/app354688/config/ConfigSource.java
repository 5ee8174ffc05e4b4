/*
 * Turns a JSON document into an AppConfig and leaves the source of the bytes to subclasses. load
 * asks openStream for a stream and parses it, reads required keys with throwing getters and each
 * optional key inside its own try block, then builds the Theme and the ordered module map. finish
 * always runs last with whatever stream and parsed object exist, so a subclass can release or
 * persist them even when parsing or a required key fails. Subclasses that prepare state in init
 * need it called before load.
 */
package com.cyvotia.app354688.config;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.cyvotia.app354688.util.JsonUtils;
import com.cyvotia.app354688.util.StringUtils;
import com.cyvotia.app354688.error.ErrorReporter;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the application configuration from the JSON stream supplied by a subclass.
 */
public abstract class ConfigSource {
    
    /**
     * Does nothing by default; a hook for subclasses to set up state that openStream relies on.
     */
    public void init(Context context) { }

    /**
     * Required keys are application with pk and display_name, cyvotia_host, configuration with
     * every theme color, build.pk and modules. A missing one throws JSONException. A non-numeric
     * pk or color throws NumberFormatException. Either way load exits only after finish runs.
     */
    public final AppConfig load(Context context) throws IOException, JSONException {
        AppConfig appConfig = new AppConfig();
        // The device id comes from the telephony service rather than the JSON, and it is read
        // before any stream is opened.
        appConfig.setDeviceId(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());

        // Both start as null so finish can tell how far load got: a null stream means openStream
        // threw, and a null json means parsing did not complete.
        InputStream inputStream = null;
        JSONObject json = null;
        try {
            inputStream = openStream(context);
            json = JsonUtils.parseJson(inputStream);

            JSONObject applicationNode = json.getJSONObject("application");

            appConfig.setHost(json.getString("cyvotia_host").trim());
            appConfig.setAppId(Integer.parseInt(applicationNode.getString("pk").trim()));
            appConfig.setDisplayName(applicationNode.getString("display_name").trim());

            JSONObject configuration = json.getJSONObject("configuration");

            appConfig.setTheme(parseTheme(configuration));

            // Each optional key sits in its own try, so one missing key leaves only its own field
            // at the default and the remaining keys are still read.
            try {
                appConfig.setSplashUrl(applicationNode.getString("splash_url"));
            } catch (JSONException e) {
                // There is no spash_url set.
            }
            // ad_tag and ad_type are optional
            try {
                appConfig.setAdTag(configuration.getString("ad_tag"));
            } catch (JSONException e) {
                // there is no ad tag
            }

            try {
                appConfig.setAdType(configuration.getString("ad_type"));
            } catch (JSONException e) {
                // there is no ad type
            }

            try {
                appConfig.setLogin(configuration.getBoolean("login"));
            } catch (JSONException e) {
                // There is no login setting.
            }

            try {
                appConfig.setLoginSessionAware(configuration.getBoolean("login_session_aware"));
            } catch (JSONException e) {
                // There is no session-aware login setting.
            }

            try {
                appConfig.setLoginUrl(configuration.getString("login_url"));
            } catch (JSONException e) {
                // There is no login url.
            }

            // Read from the application node, unlike the login keys, which come from
            // configuration.
            try {
                appConfig.setAllowUntrustedSsl(applicationNode.getBoolean("allow_untrusted_ssl_certificates"));
            } catch (JSONException e) {
                // No ssl setting.
            }

            appConfig.setBuildId(json.getJSONObject("build").getString("pk").trim());

            // LinkedHashMap keeps the JSON order, so the home module is the first url seen; with
            // modules A, B, A the map holds two entries, with A first but carrying the second A's
            // settings.
            Map moduleConfigs = parseModules(json);
            appConfig.setModules(moduleConfigs);

            // An empty modules array, or one in which every entry failed, leaves the home module
            // null.
            if (moduleConfigs.size() > 0) {
                appConfig.setHomeModule((ModuleConfig)moduleConfigs.values().iterator().next());
            }
        } finally {
            // Runs on success and on every exception, including a NumberFormatException from a bad
            // pk or color.
            finish(context, inputStream, json);
        }

        return appConfig;
    }

    /**
     * Every color channel is a required string key, parsed as an int after trimming; header_image
     * is the only optional key.
     */
    private static Theme parseTheme(JSONObject configuration) throws JSONException {
        Theme theme = new Theme();
        theme.setHeaderBackground(android.graphics.Color.rgb(
                Integer.parseInt(configuration.getString("header_bg_red").trim()),
                Integer.parseInt(configuration.getString("header_bg_green").trim()),
                Integer.parseInt(configuration.getString("header_bg_blue").trim()))
        );
        theme.setHeaderTitleBackground(android.graphics.Color.rgb(
                Integer.parseInt(configuration.getString("header_title_bg_red").trim()),
                Integer.parseInt(configuration.getString("header_title_bg_green").trim()),
                Integer.parseInt(configuration.getString("header_title_bg_blue").trim()))
        );
        theme.setSectionHeaderBackground(android.graphics.Color.rgb(
                Integer.parseInt(configuration.getString("section_header_bg_red").trim()),
                Integer.parseInt(configuration.getString("section_header_bg_green").trim()),
                Integer.parseInt(configuration.getString("section_header_bg_blue").trim()))
        );
        theme.setRowDescriptionColor(android.graphics.Color.rgb(
                Integer.parseInt(configuration.getString("row_desc_red").trim()),
                Integer.parseInt(configuration.getString("row_desc_green").trim()),
                Integer.parseInt(configuration.getString("row_desc_blue").trim()))
        );

        // The row title channels are kept in locals so the same values feed both the packed int
        // color and the text form; for example, 12, 34, 56 gives rgb(12,34,56).
        final int red = Integer.parseInt(configuration.getString("row_title_red").trim());
        final int green = Integer.parseInt(configuration.getString("row_title_green").trim());
        final int blue = Integer.parseInt(configuration.getString("row_title_blue").trim());
        theme.setRowTitleColor(android.graphics.Color.rgb(red, green, blue));
        theme.setRowTitleColorRgb("rgb(" + red + "," + green + "," + blue + ")");

        String headerImage = null;
        try {
            headerImage = configuration.getString("header_image");
        } catch (JSONException e) {
            // there is no header image
        }

        boolean hasHeaderImage = false;
        // StringUtils.isNullString decides whether the value counts as present, and only then are
        // the image name stored and the flag set.
        if (!StringUtils.isNullString(headerImage)) {
            theme.setHeaderImage(headerImage);
            hasHeaderImage = true;
        }

        theme.setHasHeaderImage(hasHeaderImage);
        return theme;
    }

    /**
     * Builds one ModuleConfig for each array entry from that entry's fields object. An entry that
     * throws, for example because fields is missing, is reported through ErrorReporter and left
     * out, so one bad module does not stop the rest.
     */
    private static Map parseModules(JSONObject json) throws JSONException {
        JSONArray moduleNodes = json.getJSONArray("modules");
        final int modulesLength = moduleNodes.length();
        final Map moduleConfs = new LinkedHashMap();
        for (int i = 0; i < modulesLength; ++i) {
            try {
                JSONObject fields = moduleNodes.getJSONObject(i).getJSONObject("fields");
                String name = optionalString(fields, "name");
                String moduleUrl = optionalString(fields, "url");
                String moduleType = optionalString(fields, "type");
                String moduleCssSnippet = optionalString(fields, "css_snippet");
                String moduleJsSnippet = optionalString(fields, "js_snippet");

                String iconFileName = null;
                // Keeps only the text after the last slash, so an icon value of a/b/icon.png
                // becomes icon.png, while a value with no slash is kept whole.
                String iconSplit[] = optionalString(fields, "icon").toString().split("/");
                if (iconSplit.length > 0) {
                    String icon = iconSplit[iconSplit.length - 1];
                    iconFileName = icon.substring(0, icon.length());
                }

                ModuleConfig moduleConf = new ModuleConfig();
                moduleConf.setIcon(iconFileName);
                moduleConf.setUrl(moduleUrl);
                moduleConf.setName(name);
                moduleConf.setType(moduleType);
                moduleConf.setCssSnippet(moduleCssSnippet);
                moduleConf.setJsSnippet(moduleJsSnippet);

                // A module without a url is stored under a null key, which LinkedHashMap allows.
                moduleConfs.put(moduleUrl, moduleConf);
            } catch (Exception e) {
                // Report the error and continue with the next module.
                ErrorReporter.report(e);
            }

        }
        return moduleConfs;
    }

    // optionally retrieve string from JSON object, returning a null string if not found.
    private static String optionalString(final JSONObject obj, final String key) {
        String result = null;
        if (obj != null) {
            try {
                final Object val = obj.get(key);
                if (val != null) {
                    result = val.toString();
                }
            } catch (JSONException e) {
                // Key not found or null.  No Problem.
            }
        }
        return result;
    }

    /**
     * Must return a stream positioned at the JSON text; load passes it to JsonUtils.parseJson.
     */
    public abstract InputStream openStream(Context context) throws IOException;
    /**
     * Receives the stream and parsed object as far as load got, and either may be null; an
     * IOException thrown here propagates out of load.
     */
    public abstract void finish(Context context, InputStream inputStream, JSONObject json) throws IOException;
}
