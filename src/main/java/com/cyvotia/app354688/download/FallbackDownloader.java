/*
 * Tries one Downloader and, when its status falls in the failure family, repeats the same request
 * with a second one. download and fetch share the rule: a status whose bits under 0x11000000 equal
 * 0x10000000 triggers the fallback, except the two codes named in the comment below. init and
 * release are forwarded to both delegates, primary first.
 */
package com.cyvotia.app354688.download;

import android.content.Context;

import com.cyvotia.app354688.callback.StringCallback;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.lifecycle.LoggerComponent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {
    
    private Downloader primary;
    private Downloader fallback;
    
    public FallbackDownloader(Downloader primary, Downloader secondary) {
        this.primary = primary;
        this.fallback = secondary;
    }
    
    @Override
    public int download(String url, OutputStream stream, StringCallback callback) {
        // Default kept when the primary throws; its masked bits equal 0x10000000, so an exception
        // from the primary leads to the fallback.
        int status = 0x10000100;
        // The primary writes into a buffer that reaches the caller's stream only when there is no
        // fallback, so the bytes of a transfer that broke off never precede the fallback's body.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            status = primary.download(url, buffer, callback);
        }
        catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        // fall back on errors, except content too large and out of memory
        if (((status & 0x11000000) == 0x10000000) 
                && (status != 0x10001010)
                && (status != 0x10000010)) {
            LoggerComponent.getLogger()
                    .warn("Primary downloader [" 
                            + primary.getClass().getSimpleName() + "] failed, falling back to [" 
                            + fallback.getClass().getSimpleName() + "]");
            // The fallback writes straight to the caller's stream, and its status replaces the
            // primary's.
            status = fallback.download(url, stream, callback);
        } else {
            try {
                // Reached when the primary succeeded or failed with an excluded code: whatever it
                // buffered is copied out, and a copy failure turns the result into 0x10000011.
                buffer.writeTo(stream);
                stream.flush();
            } catch (IOException ex) {
                ErrorReporter.report(ex);
                status = 0x10000011;
            }
        }
                    
        return status;
    }
    
    @Override
    public DownloadResult fetch(String url, StringCallback callback) {
        DownloadResult result = new DownloadResult();
        // Same default as in download, so an exception from primary.fetch also falls through to
        // the fallback's fetch.
        result.status = 0x10000100;
        try {
            result = primary.fetch(url, callback);
        }
        catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        if (((result.status & 0x11000000) == 0x10000000) 
                && (result.status != 0x10001010)
                && (result.status != 0x10000010)) {
            LoggerComponent.getLogger()
                    .warn("Primary downloader [" 
                            + primary.getClass().getSimpleName() + "] failed, falling back to [" 
                            + fallback.getClass().getSimpleName() + "]");
            // The fallback's result replaces the primary's as the value returned.
            result = fallback.fetch(url, callback);
        }
        return result;
    }
    
    @Override
    public void init(Context context) {
        primary.init(context);
        fallback.init(context);
    }

    @Override
    public void release(Context context) {
        primary.release(context);
        fallback.release(context);
    }
    
}
