// Stand-in for the ResponseBody of Pangle's bundled HTTP client (shrunk to
// com.bytedance.sdk.component.LD.Lxb.VVE): the body's length (Lxb(), -1 when unknown) and its
// byte stream (lk()); close() closes the stream.
package com.bytedance.sdk.component.LD.Lxb;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class VVE implements Closeable {

    private final long contentLength;
    private final InputStream stream;

    public VVE(long contentLength, InputStream stream) {
        this.contentLength = contentLength;
        this.stream = stream;
    }

    public long Lxb() {
        return contentLength;
    }

    public InputStream lk() {
        return stream;
    }

    @Override
    public void close() {
        try {
            stream.close();
        } catch (IOException ignored) {
            // A body that fails to close has nothing left to release.
        }
    }
}
