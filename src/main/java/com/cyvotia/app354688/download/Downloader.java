/*
 * Contract for fetching a URL: download copies the body into a stream and returns a status, fetch
 * returns an open result.
 */
package com.cyvotia.app354688.download;

import android.content.Context;

import com.cyvotia.app354688.callback.StringCallback;

import java.io.OutputStream;

public interface Downloader {

    int download(String url, OutputStream stream, StringCallback callback);

    DownloadResult fetch(String url, StringCallback callback);
    
    void init(Context context);

    void release(Context context);
    
}
