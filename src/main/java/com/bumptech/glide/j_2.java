package com.bumptech.glide;

import android.app.Activity;

import app.settings.AppSettings;
import filechooser.FileChooserOptions;

/**
 * Two roles of the app kept under this name. The data-source settings read by
 * AdBlockManager.createDataSourceFactory: b enabled, c the context, d the cache name, e the
 * request queue. And (kind 9) the download-directory chooser that the settings and the tutorial
 * open: c the activity, d the media store helper, e the callback that receives the chosen folder,
 * b whether folders (not files) are picked; n() opens it at the current download directory.
 */
public final class j_2 {

    public final Object c;
    public final Object d;
    public final Object e;
    public final boolean b;
    public final int kind;

    public j_2(Object c, Object d, Object e, boolean b, int kind) {
        this.c = c;
        this.d = d;
        this.e = e;
        this.b = b;
        this.kind = kind;
    }

    /** Opens the chooser at the current download directory. */
    public void n() {
        FileChooserOptions chooser = new FileChooserOptions();
        chooser.directoryMode = this.b;
        chooser.activity = (Activity) this.c;
        chooser.startPath = AppSettings.getDownloadDirectory();
        chooser.callback = this.e;
        chooser.show();
    }
}
