/*
 * Routes a download to a separate delegate when the request URL contains
 * FacebookLinks.debugQueryPrefix. Otherwise it uses the inherited download path, which wraps a
 * ProStatus built with 21.
 */
package im;

import app.dash.ManifestListener;

import functions.ObjectFactory;

import java.util.concurrent.ThreadPoolExecutor;

import http.Request;

import pro.ProStatus;

import app.support.ObjectWrapper;

import app.links.FacebookLinks;

import app.data.NamePair;

public final class ProxyAwareDownloader extends ObjectWrapper {
    public ProxyAwareDownloader() {
        super(new ProStatus(21));
    }

    public static ObjectWrapper createDelegate() {
        return new ObjectWrapper(new ObjectFactory(14));
    }

    @Override
    public final void startDownload(Request request, ManifestListener listener, NamePair namePair, ThreadPoolExecutor executor) {
        if (request.url.contains(FacebookLinks.debugQueryPrefix)) {
            // A fresh delegate is created for each matching request rather than reused.
            ObjectWrapper proxyDownloader = createDelegate();
            proxyDownloader.startDownload(request, listener, namePair, executor);
        } else {
            super.startDownload(request, listener, namePair, executor);
        }
    }
}
