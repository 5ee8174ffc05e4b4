/*
 * Process-wide holder of key/value settings, read once from the bundled app.conf asset as Java
 * properties. load must run before the getters return anything but their defaults, and later calls
 * to load do nothing.
 */
package com.cyvotia.app354688.config;

import android.content.Context;

import com.cyvotia.app354688.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Responsible for the loading of the app's configuration.
 */
public final class ConfigStore {
    private final static ConfigStore instance = new ConfigStore();
    private final Properties properties = new Properties();
    private boolean loaded = false;

    public static final ConfigStore getInstance() {
        return instance;
    }

    /**
     * A blank value counts as missing, so both absent and empty keys return defaultVal.
     */
    public final String getString(String key, String defaultVal) {
        String val = properties.getProperty(key);
        if (StringUtils.isBlank(val)) val = defaultVal;
        return val;
    }

    public final String getString(String key) {
        return properties.getProperty(key);
    }

    /**
     * Returns 0 for an absent key; a present non-numeric value throws NumberFormatException, and
     * so do getInt and getLong.
     */
    public final float getFloat(final String key) {
        final String value = getString(key);
        return value == null ? 0f : Float.parseFloat(value);
    }

    public final int getInt(final String key, final int defaultVal) {
        final String value = getString(key);
        return value == null ? defaultVal : Integer.parseInt(value);
    }

    public final long getLong(final String key, final long defaultVal) {
        final String value = getString(key);
        return value == null ? defaultVal : Long.parseLong(value);
    }

    /**
     * An absent key reads as true, while any present value other than true, ignoring case, reads
     * as false.
     */
    public final boolean getBoolean(final String key) {
        final String value = getString(key);
        return value == null ? true : Boolean.parseBoolean(value);
    }

    public final synchronized void load(Context context) throws IOException {
        if (!loaded) {
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open("app.conf");
                properties.load(inputStream);
            } finally {
                if (inputStream != null) inputStream.close();
            }
            // Set only after the read succeeds, so a failed open leaves loaded false and a later
            // call tries again.
            loaded = true;
        }
    }
}
