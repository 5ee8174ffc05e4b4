/*
 * Carries a fetch status, body stream and length; -1 means unknown length.
 */
package com.cyvotia.app354688.download;

import java.io.InputStream;

public final class DownloadResult {
    public int status;
    public InputStream stream;
    public long length = -1;

    public DownloadResult() {
    }
}
