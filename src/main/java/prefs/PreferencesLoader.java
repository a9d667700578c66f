package prefs;

import android.content.Context;

import valnonix.apps.vd.application.MyApplication;

/**
 * Reads a preferences file into memory ahead of use, on the calling (background) thread, so the
 * first read on the main thread does not wait for the disk.
 */
public final class PreferencesLoader {

    private PreferencesLoader() {
    }

    public static void preload(String name) {
        // getAll waits until the file is loaded.
        MyApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
    }
}
