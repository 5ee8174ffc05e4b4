/*
 * Copies a body obtained by the subclass's fetch into a caller's stream, reporting progress and
 * enforcing a size cap. download calls fetch once, streams the result in bufferSize chunks and
 * returns a status code, while fetch, init and release are left to subclasses. Progress text goes
 * to the optional callback: a string resource plus a percentage when the length is known, or a
 * kilobyte count when it is not.
 */
package com.cyvotia.app354688.download;

import android.content.Context;

import com.cyvotia.app354688.R;
import com.cyvotia.app354688.callback.StringCallback;
import com.cyvotia.app354688.error.ErrorReporter;
import com.cyvotia.app354688.lifecycle.LoggerComponent;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class AbstractDownloader implements Downloader {

    /**
     * Cap in bytes (5242880 is 5 x 1024 x 1024); zero or less turns off the check in download.
     */
    private long maxSize = 5242880;
    private int bufferSize = 4096;
    /**
     * Percentage with no decimals, e.g. 25.0 prints as "25".
     */
    private final NumberFormat sizeFormat = new DecimalFormat("##0");
    /**
     * Kilobyte count, e.g. 3072 bytes gives 3.0 and prints "3KB".
     */
    private final NumberFormat sizeFormatKb = new DecimalFormat("##,##0KB");
    protected Context context;

    public AbstractDownloader(Context context) {
        this.context = context;
    }

    @Override
    public final int download(String url, OutputStream stream, StringCallback callback) {
        int status;
        InputStream inputStream = null;
        try {
            DownloadResult result = fetch(url, callback);
            // A status is streamed only when its bits under 0x11000000 equal 0x1000000; any other
            // status is returned unchanged after an error message.
            if ((result.status & 0x11000000) == 0x1000000) {
                inputStream = result.stream;
                if (callback != null) {
                    callback.onMessage(context.getString(R.string.net_downloading));
                }
                InputStream bufferedStream = new BufferedInputStream(inputStream, bufferSize);
                byte[] buffer = new byte[bufferSize];
                int bytesRead;
                long totalRead = 0;
                // Length is -1 when the fetcher could not tell it, which selects the kilobyte
                // progress text below.
                long maxLength = result.length;
                while (true) {
                    bytesRead = bufferedStream.read(buffer, 0, buffer.length);
                    if (bytesRead > 0) {
                        LoggerComponent.getLogger().debug("Read [" + bytesRead + "] bytes");
                        totalRead += bytesRead;

                        if (callback != null) {
                            if (maxLength > 0) {
                                // Example: 1048576 of 4194304 bytes read gives 0.25 * 100 = 25,
                                // shown as the downloading text followed by "25%".
                                callback.onMessage(context.getString(R.string.net_downloading)
                                        + sizeFormat.format(((float) totalRead / maxLength)*100f) + "%");
                            } else {
                                callback.onMessage(context.getString(R.string.net_downloading)
                                        + sizeFormatKb.format(totalRead / 1024f));
                            }
                        }

                        // The check runs after counting but before writing, so the chunk that
                        // crosses the cap is not written, while earlier chunks stay in the stream.
                        if (maxSize > 0 && totalRead > maxSize) {
                            // content larger than the allowed maximum
                            status = 0x10001010;
                            break;
                        }

                        LoggerComponent.getLogger().debug("Writing [" + bytesRead + "] bytes");
                        stream.write(buffer, 0, bytesRead);
                    }
                    // A read of zero neither writes nor ends the loop; only end of stream (-1) or
                    // the cap ends it.
                    if (bytesRead < 0) {
                        //finished
                        status = 0x1000001;
                        break;
                    }
                }
                // Flush runs on both exits from the loop, including the oversized one.
                stream.flush();
            } else {
                status = result.status;
                if (callback != null) {
                    callback.onMessage(context.getString(R.string.net_error));
                }
            }
        } catch (IOException ex) {
            ErrorReporter.report(ex);
            // Read or write failures return this code in place of status; the finally block still
            // closes the input.
            return 0x10000011;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
        }
        return status;
    }

    @Override
    public abstract DownloadResult fetch(String url, StringCallback callback);

    /**
     * The max size that downloader is willing to download (bytes).
     * If the downloaded content is larger than this setting an error
     * status is returned.
     * @return the max content size in bytes
     */
    public final long getMaxSize() {
        return maxSize;
    }

    /**
     * Set the max content size that can be downloaded
     * @param maxSize size in bytes
     */
    public final void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }
}
