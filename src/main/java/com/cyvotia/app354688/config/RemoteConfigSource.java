package com.cyvotia.app354688.config;

import android.content.Context;

import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.download.DownloadResult;
import com.cyvotia.app354688.download.Downloader;
import com.cyvotia.app354688.cache.ResultMessages;
import com.cyvotia.app354688.lifecycle.LoggerComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * AssetConfigSource that reads the configuration from a cached file on the device while it is
 * younger than a threshold, otherwise downloads it again; falls back to the bundled asset on failure.
 */
public final class RemoteConfigSource extends AssetConfigSource {
    private String cachePath;
    private String configUrl;
    private String buildId;
    private long maxAgeMinutes = -1;
    private String host;
    private Downloader fetcher;
    // True only while the stream last opened is a fresh download.
    private boolean downloaded;

    public RemoteConfigSource(String assetName, String host, String buildId) {
        super(assetName);
        this.host = host;
        this.buildId = buildId;
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        // The cache file sits in the app's files directory under the same name as the bundled
        // asset.
        cachePath = context.getFilesDir() + System.getProperty("file.separator") + getAssetName();
        // If ConfigStore has no non-blank config.url.root, the default path is used. The build id
        // is always appended last.
        configUrl = host + ConfigStore.getInstance().getString("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
    }

    @Override
    public final InputStream openStream(Context context) throws IOException {
        InputStream stream;
        downloaded = false;
        try {
            File cacheFile;
            LoggerComponent.getLogger().info("Checking local file path for config: " + cachePath);
            cacheFile = new File(cachePath);
            // With the default maxAgeMinutes of -1, or any value of zero or less, the cache is
            // never read and every call downloads. For example, 30 minutes accepts a file modified
            // within the last 1,800,000 ms.
            if (cacheFile.exists()
                    && maxAgeMinutes > 0
                    && (System.currentTimeMillis() - cacheFile.lastModified()) < (maxAgeMinutes * 60 * 1000))
            {
                LoggerComponent.getLogger().info("Using local file path for config: " + cachePath);
                stream = new FileInputStream(cacheFile);
            } else {
                LoggerComponent.getLogger().info("Checking remote file path for config: " + configUrl);
                DownloadResult result = fetcher.fetch(configUrl, null);
                if ((result.status & 0x11000000) == 16777216) {
                    LoggerComponent.getLogger().info("Using remote file path for config: " + configUrl);
                    stream = result.stream;
                    downloaded = true;
                } else {
                    LoggerComponent.getLogger().warn("Live config download failed with result ["
                            + ResultMessages.getMessage(result.status) + "], reverting to default");
                    stream = super.openStream(context);
                }
            }
        } catch (Exception e) {
            // Now report the error
            ErrorReporter.report(e);
            // Any exception above, including a download attempted with no fetcher set, is reported
            // and the bundled asset is opened. An exception from that open propagates.
            stream = super.openStream(context);
        }
        return stream;
    }

    @Override
    public final void finish(Context context, InputStream inputStream, JSONObject json) throws IOException {
        // The stream is closed before the cache file is written.
        super.finish(context, inputStream, json);
        // json is non-null whenever parsing succeeded, even if a later required key was missing.
        // Only a downloaded config is written, so the file's age is that of the last download.
        // Bytes use the platform default charset.
        if (json != null && downloaded) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(cachePath);
                fos.write(json.toString().getBytes());
                fos.flush();
            } finally {
                if (fos != null) fos.close();
            }
        }
    }

    /**
     * Must be set before openStream needs to download, or the bundled asset is used instead.
     */
    public final void setFetcher(Downloader fetcher) {
        this.fetcher = fetcher;
    }

    /**
     * Minutes are multiplied as a long, so large values do not overflow int arithmetic.
     */
    public final void setMaxAgeMinutes(long maxAgeMinutes) {
        this.maxAgeMinutes = maxAgeMinutes;
    }
}
