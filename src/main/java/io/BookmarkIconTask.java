package io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.browser.model.BrowserEntry;

/**
 * Loads the icon of a bookmarked site (its /favicon.ico) off the main thread and hands it with
 * the bookmark to the callback; when the site has none, the bookmark keeps its letter tile.
 */
public final class BookmarkIconTask extends AsyncTask<Void, Void, Bitmap> {

    public static final int TIMEOUT_MS = 10000;

    public final String url;
    public final IconCallback callback;
    public final BrowserEntry entry;

    public BookmarkIconTask(String url, IconCallback callback, BrowserEntry entry) {
        this.url = url;
        this.callback = callback;
        this.entry = entry;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Uri page = Uri.parse(url);
        if (page.getScheme() == null || page.getHost() == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // The icon sits at the root of the page's own origin (scheme, host and port).
            URL iconUrl = new URL(new URL(url), "/favicon.ico");
            connection = (HttpURLConnection) iconUrl.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap icon) {
        if (icon != null) {
            callback.onIconLoaded(Uri.parse(url).getHost(), icon, entry);
        }
    }
}
