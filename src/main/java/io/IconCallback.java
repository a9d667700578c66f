package io;

import android.graphics.Bitmap;

import app.browser.model.BrowserEntry;

/** Told when the site icon of a bookmark has been loaded. */
public interface IconCallback {

    void onIconLoaded(String siteName, Bitmap icon, BrowserEntry entry);
}
