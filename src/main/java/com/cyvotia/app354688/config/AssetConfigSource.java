/*
 * Supplies configuration JSON from a named file in the app's bundled assets: openStream opens that
 * asset for ConfigSource.load, and finish closes the stream afterward, skipping the close when
 * opening failed and the stream is null.
 */
package com.cyvotia.app354688.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigSource {
    private String assetName;

    public AssetConfigSource(String assetName) {
        this.assetName = assetName;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        return context.getAssets().open(assetName);
    }

    @Override
    public void finish(Context context, InputStream inputStream, JSONObject json) throws IOException {
        if (inputStream != null) inputStream.close();
    }

    protected final String getAssetName() {
        return assetName;
    }
}
