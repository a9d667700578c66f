// Stand-in for the Vungle SDK's API client (shrunk to com.vungle.ads.internal.network.g_2). The
// stand-in sends no requests; it keeps the WebView user agent it would send, which a(client, ua)
// sets once the WebView reports it.
package com.vungle.ads.internal.network;

public class g_2 {

    private String userAgent;

    public synchronized String getUserAgent() {
        return userAgent;
    }

    public static void a(g_2 client, String userAgent) {
        synchronized (client) {
            client.userAgent = userAgent;
        }
    }
}
