// Stand-in for the Vungle SDK's ad web client (shrunk to com.vungle.ads.internal.ui.c_2): the
// WebViewClient of an ad's WebView. a(client, webView) releases that WebView when its renderer
// is gone: it is taken out of its parent and destroyed.
package com.vungle.ads.internal.ui;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class c_2 extends WebViewClient {

    private boolean released;

    public synchronized boolean isReleased() {
        return released;
    }

    public static void a(c_2 client, WebView webView) {
        synchronized (client) {
            client.released = true;
        }
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }
}
