/*
 * As a URLStreamHandlerFactory it answers http and https with a Handler that loads the platform
 * handler class by name and calls its protected openConnection methods through reflection. Each
 * HttpURLConnection that comes back is wrapped in BackgroundDisconnectConnection. That wrapper
 * forwards every call to the platform connection except disconnect, which is queued on AsyncTask's
 * shared thread pool. Any other protocol gets null.
 */
package app.media;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.List;
import java.util.Map;

/**
 * Stream handlers for http and https that open connections with the platform's own handlers
 * (com.android.okhttp) but hand out connections whose disconnect runs on a background thread: the
 * media framework disconnects on the main thread, and a slow server there froze the app.
 * Other protocols keep their default handlers.
 */
public final class MediaStreamHandlerFactory implements URLStreamHandlerFactory {

    /**
     * Each call builds a new Handler, and the reflective lookups happen in its constructor rather
     * than for each connection.
     */
    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        try {
            if ("http".equals(protocol)) {
                return new Handler("com.android.okhttp.HttpHandler", 80);
            }
            if ("https".equals(protocol)) {
                return new Handler("com.android.okhttp.HttpsHandler", 443);
            }
        } catch (ReflectiveOperationException e) {
            // Without the platform handler the protocol keeps its default handler.
        }
        // Other protocols such as "ftp" also end here. Returning null leaves java.net.URL to pick
        // its default handler.
        return null;
    }

    /**
     * Stands for one platform handler. It keeps that handler's instance, the two reflected
     * openConnection overloads and the port it reports.
     */
    static final class Handler extends URLStreamHandler {
        private final URLStreamHandler platform;
        private final Method open;
        private final Method openWithProxy;
        private final int defaultPort;

        Handler(String platformClass, int defaultPort) throws ReflectiveOperationException {
            // A missing class, or one without an accessible no-argument constructor, throws a
            // ReflectiveOperationException, which createURLStreamHandler catches.
            this.platform = (URLStreamHandler) Class.forName(platformClass).newInstance();
            // The methods are looked up on URLStreamHandler, where openConnection is declared
            // protected. Invoking them on the platform instance dispatches to its overriding
            // implementation.
            this.open = URLStreamHandler.class.getDeclaredMethod("openConnection", URL.class);
            this.openWithProxy = URLStreamHandler.class.getDeclaredMethod("openConnection", URL.class, Proxy.class);
            // Both calls are needed because openConnection is protected and is called from outside
            // URLStreamHandler's package. Without them invoke throws IllegalAccessException.
            this.open.setAccessible(true);
            this.openWithProxy.setAccessible(true);
            this.defaultPort = defaultPort;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            // Both overloads share invoke and wrap, so a proxied connection is wrapped the same
            // way as a direct one.
            return wrap(invoke(open, url));
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            return wrap(invoke(openWithProxy, url, proxy));
        }

        @Override
        protected int getDefaultPort() {
            // Gives 80 for http and 443 for https as passed in, and URL.getDefaultPort reports
            // this value.
            return defaultPort;
        }

        /**
         * Keeps openConnection's IOException contract. An IOException thrown inside the platform
         * handler is rethrown unchanged, any other cause is wrapped in an IOException, and an
         * access failure is wrapped too.
         */
        private URLConnection invoke(Method method, Object... args) throws IOException {
            try {
                return (URLConnection) method.invoke(platform, args);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof IOException) {
                    throw (IOException) e.getCause();
                }
                throw new IOException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IOException(e);
            }
        }

        private static URLConnection wrap(URLConnection connection) {
            // HttpsURLConnection extends HttpURLConnection, so https connections are wrapped as
            // well. A connection of any other type is returned unwrapped.
            return connection instanceof HttpURLConnection
                    ? new BackgroundDisconnectConnection((HttpURLConnection) connection) : connection;
        }
    }

    /** An HTTP connection that forwards everything to the platform one, disconnecting off-thread. */
    static final class BackgroundDisconnectConnection extends HttpURLConnection {
        /**
         * The inherited URLConnection fields are not kept in step; each overridden method reads
         * and writes the delegate instead.
         */
        private final HttpURLConnection delegate;

        BackgroundDisconnectConnection(HttpURLConnection delegate) {
            // The URL is passed up because HttpURLConnection's constructor requires one. getURL is
            // still answered by the delegate.
            super(delegate.getURL());
            this.delegate = delegate;
        }

        @Override
        public void disconnect() {
            // Returns at once and the delegate disconnects later on a pool thread, so code after
            // this call must not expect the connection to be closed yet.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(delegate::disconnect);
        }

        /**
         * Each method from here on forwards unchanged, so headers, timeouts, streams and redirects
         * behave as they do on the platform connection.
         */
        @Override public boolean usingProxy() { return delegate.usingProxy(); }
        @Override public void connect() throws IOException { delegate.connect(); }
        @Override public InputStream getInputStream() throws IOException { return delegate.getInputStream(); }
        @Override public OutputStream getOutputStream() throws IOException { return delegate.getOutputStream(); }
        @Override public InputStream getErrorStream() { return delegate.getErrorStream(); }
        /**
         * This still blocks on the caller's thread; only disconnect is moved off it.
         */
        @Override public int getResponseCode() throws IOException { return delegate.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return delegate.getResponseMessage(); }
        @Override public void setRequestMethod(String method) throws java.net.ProtocolException { delegate.setRequestMethod(method); }
        @Override public String getRequestMethod() { return delegate.getRequestMethod(); }
        @Override public void setInstanceFollowRedirects(boolean follow) { delegate.setInstanceFollowRedirects(follow); }
        @Override public boolean getInstanceFollowRedirects() { return delegate.getInstanceFollowRedirects(); }
        @Override public void setChunkedStreamingMode(int chunkLength) { delegate.setChunkedStreamingMode(chunkLength); }
        @Override public void setFixedLengthStreamingMode(int contentLength) { delegate.setFixedLengthStreamingMode(contentLength); }
        @Override public void setFixedLengthStreamingMode(long contentLength) { delegate.setFixedLengthStreamingMode(contentLength); }
        @Override public String getHeaderField(String name) { return delegate.getHeaderField(name); }
        @Override public String getHeaderField(int n) { return delegate.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return delegate.getHeaderFieldKey(n); }
        @Override public Map<String, List<String>> getHeaderFields() { return delegate.getHeaderFields(); }
        @Override public long getHeaderFieldDate(String name, long defaultValue) { return delegate.getHeaderFieldDate(name, defaultValue); }
        @Override public int getContentLength() { return delegate.getContentLength(); }
        @Override public long getContentLengthLong() { return delegate.getContentLengthLong(); }
        @Override public String getContentType() { return delegate.getContentType(); }
        @Override public String getContentEncoding() { return delegate.getContentEncoding(); }
        @Override public long getDate() { return delegate.getDate(); }
        @Override public long getExpiration() { return delegate.getExpiration(); }
        @Override public long getLastModified() { return delegate.getLastModified(); }
        @Override public URL getURL() { return delegate.getURL(); }
        @Override public void setRequestProperty(String key, String value) { delegate.setRequestProperty(key, value); }
        @Override public void addRequestProperty(String key, String value) { delegate.addRequestProperty(key, value); }
        @Override public String getRequestProperty(String key) { return delegate.getRequestProperty(key); }
        @Override public Map<String, List<String>> getRequestProperties() { return delegate.getRequestProperties(); }
        @Override public void setConnectTimeout(int timeout) { delegate.setConnectTimeout(timeout); }
        @Override public int getConnectTimeout() { return delegate.getConnectTimeout(); }
        @Override public void setReadTimeout(int timeout) { delegate.setReadTimeout(timeout); }
        @Override public int getReadTimeout() { return delegate.getReadTimeout(); }
        @Override public void setDoInput(boolean doInput) { delegate.setDoInput(doInput); }
        @Override public boolean getDoInput() { return delegate.getDoInput(); }
        @Override public void setDoOutput(boolean doOutput) { delegate.setDoOutput(doOutput); }
        @Override public boolean getDoOutput() { return delegate.getDoOutput(); }
        @Override public void setUseCaches(boolean useCaches) { delegate.setUseCaches(useCaches); }
        @Override public boolean getUseCaches() { return delegate.getUseCaches(); }
        @Override public void setIfModifiedSince(long ifModifiedSince) { delegate.setIfModifiedSince(ifModifiedSince); }
        @Override public long getIfModifiedSince() { return delegate.getIfModifiedSince(); }
        @Override public void setAllowUserInteraction(boolean allow) { delegate.setAllowUserInteraction(allow); }
        @Override public boolean getAllowUserInteraction() { return delegate.getAllowUserInteraction(); }
        /**
         * Forwarding toString makes logs show the platform connection rather than the wrapper.
         */
        @Override public java.security.Permission getPermission() throws IOException { return delegate.getPermission(); }
        @Override public String toString() { return delegate.toString(); }
    }
}
