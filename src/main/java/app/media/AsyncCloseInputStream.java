/*
 * Wraps an InputStream so that every read runs through the holder's invokeForResult, which is
 * given the source stream and a task that does the read itself. close instead starts a new thread
 * on a runnable built from the stream and returns at once. Both public fields must be set before
 * any call.
 */
package app.media;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public final class AsyncCloseInputStream extends InputStream {

    public app.multi.TypedHolder limiter;
    public InputStream stream;

    public AsyncCloseInputStream() {
    }

    @Override
    public final void close() {
        app.multi.TypedHolder limiter = this.limiter;
        InputStream source = stream;
        // Fails with NullPointerException when the holder is unset, even though close does not
        // otherwise use it.
        limiter.getClass();
        new Thread(new androidx.activity.d_2(source, 6)).start();
    }

    @Override
    public final int read() throws IOException {
        app.multi.TypedHolder limiter = this.limiter;
        limiter.getClass();
        InputStream source = stream;
        Objects.requireNonNull(source);
        return limiter.invokeForResult(source,
                new DispatchCallable(source, 0));
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        app.multi.TypedHolder limiter = this.limiter;
        limiter.getClass();
        InputStream source = stream;
        return limiter.invokeForResult(source,
                new ChainedCallable(1, source, buffer));
    }

    @Override
    public final int read(byte[] buffer, int offset, int length)
            throws IOException {
        app.multi.TypedHolder limiter = this.limiter;
        limiter.getClass();
        InputStream source = stream;
        return limiter.invokeForResult(source,
                () -> source.read(buffer, offset, length));
    }
}
