/*
 * On any click, clears the unseen-downloads flag in the private NEW_DOWNLOADS_INFO_STORE
 * preferences through an asynchronous apply().
 */
package app.browser.toolbar;

import android.view.View;

import app.App;

public final class NewDownloadsClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        App.context.getSharedPreferences("NEW_DOWNLOADS_INFO_STORE", 0).edit()
                .putBoolean("HAS_UNSEEN_DOWNLOADS_KEY", false).apply();
    }
}
