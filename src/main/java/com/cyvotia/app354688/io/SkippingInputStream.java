package com.cyvotia.app354688.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A single InputStream.skip() may skip fewer bytes than requested. This keeps skipping until the amount is reached
 * or nothing more can be skipped.
 */
public final class SkippingInputStream extends FilterInputStream {

    /**
     * Wraps the stream so that callers of skip() get the full count unless the underlying stream
     * stops skipping.
     */
    public SkippingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final long skip(long amount) throws IOException {
        long total = 0;
        while(total < amount) {
            long skipped = in.skip(amount - total);
            // A zero return ends the loop, so a stream that cannot skip further cannot spin it
            // forever; zero or negative amounts return 0.
            if (skipped == 0)
                break;
            total += skipped;
        }

        return total;
    }
}
