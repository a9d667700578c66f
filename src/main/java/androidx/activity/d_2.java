package androidx.activity;

import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;

import app.browser.UrlBarTab;
import app.config.Callback;
import app.config2.ConfigProvider;
import ui.popup.PopupMenuHolder;

/**
 * Small tasks of the app run on a thread or posted to a view, chosen by kind: 5 disconnects an
 * HTTP connection, 6 closes an input stream (both off the calling thread, errors ignored), 7 takes
 * a run-once config callback off the remote config once its onReady has run, 27 shows a tab's
 * current preview in its tab-switcher row.
 */
public final class d_2 implements Runnable {

    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                ((HttpURLConnection) target).disconnect();
                return;
            case 6:
                try {
                    ((InputStream) target).close();
                } catch (Exception ignored) {
                    // Closing is best effort; the stream is abandoned either way.
                }
                return;
            case 7:
                // Posted rather than done inside onReady, because the config is still iterating its
                // callbacks then: the list is only touched on the main thread, after that loop.
                app.core.BackgroundRunner.post(() -> ConfigProvider.configInstance.removeCallback((Callback) target));
                return;
            default: {
                PopupMenuHolder row = (PopupMenuHolder) target;
                ((ImageView) row.anchorBounds).setImageBitmap(((UrlBarTab) row.listeners).getPreviewBitmap());
            }
        }
    }
}
