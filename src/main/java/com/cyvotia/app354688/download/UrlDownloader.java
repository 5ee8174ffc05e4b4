/*
 * Fetches a URL through java.net.URLConnection with 20-second connect and read timeouts, and has
 * nothing to set up or release. fetch returns the connection's input stream for
 * AbstractDownloader.download to copy and maps exceptions to status codes. It never sets a length,
 * so progress is shown in kilobytes and the size cap applies only while copying.
 */
package com.cyvotia.app354688.download;

import android.content.Context;

import com.cyvotia.app354688.callback.StringCallback;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.lifecycle.LoggerComponent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends AbstractDownloader {

    private int connectTimeout = 20000;
    private int readTimeout = 20000;

    public UrlDownloader(Context context) {
        super(context);
    }

    @Override
    public final void init(Context context) {
    }

    @Override
    public final void release(Context context) {
    }

    @Override
    public final DownloadResult fetch(String url, StringCallback stringcallback) {
        DownloadResult result = new DownloadResult();

        try {
            LoggerComponent.getLogger().info("Opening URL [" + url + "]");
            URL serverUrl = new URL(url);
            URLConnection connection = serverUrl.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // getInputStream performs the connection; for HTTP URLs an error status surfaces as an
            // IOException here, a 404 as FileNotFoundException.
            result.stream = connection.getInputStream();
            result.status = 0x1000001;
        } catch (MalformedURLException ex) {
            ErrorReporter.logWarning("Invalid URL " + url, ex);
            result.status = 0x10001001;
        } catch (ConnectTimeoutException ex) {
            ErrorReporter.logWarning("Connection timeout " + url, ex);
            result.status = 0x10001000;
        } catch (FileNotFoundException ex) {
            ErrorReporter.logWarning("Resource not found " + url, ex);
            result.status = 0x10000001;
        } catch (IOException ex) {
            ErrorReporter.logWarning("Connection failure " + url, ex);
            result.status = 0x10000011;
        }

        return result;
    }
}
