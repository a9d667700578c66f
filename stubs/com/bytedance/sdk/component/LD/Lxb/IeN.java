// Stand-in for the Response of Pangle's bundled HTTP client (shrunk to
// com.bytedance.sdk.component.LD.Lxb.IeN): the status code and body of an answer. ZU() tells a
// successful (2xx) status, lc() gives the body, close() closes it.
package com.bytedance.sdk.component.LD.Lxb;

import java.io.Closeable;

public class IeN implements Closeable {

    private final int code;
    private final VVE body;

    public IeN(int code, VVE body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    /** True for a 2xx status. */
    public boolean ZU() {
        return code >= 200 && code < 300;
    }

    public VVE lc() {
        return body;
    }

    @Override
    public void close() {
        if (body != null) {
            body.close();
        }
    }
}
