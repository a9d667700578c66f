/*
 * When the remote config flag is on, onReady installs MediaStreamHandlerFactory as the JVM-wide
 * URL stream handler factory at most once, logging any failure instead of throwing. It then queues
 * a background task built from this listener.
 */
package app.media;

import app.config.AdConfig;
import app.config.Callback;

import app.analytics.AnalyticsReporter;

import app.config2.ConfigProvider;

import java.net.URL;
import java.util.List;

import app.core.BackgroundRunner;

public final class StreamHandlerInstaller implements Callback {

    public StreamHandlerInstaller() {
    }

    @Override
    public final void onReady() {
        List allLocations = AdConfig.ALL_LOCATIONS;
        if (ConfigProvider.configInstance.getBoolean("use_work_around_media_http_connection_anr_2")) {
            try {
                if (!app.util.ContextUtils.enabled) {
                    app.util.ContextUtils.ensureHttpHandlers();
                    // URL accepts a factory only once per JVM and throws an Error after that,
                    // which catching Throwable covers; the enabled flag is set only after the call
                    // succeeds.
                    URL.setURLStreamHandlerFactory(new MediaStreamHandlerFactory());
                    app.util.ContextUtils.enabled = true;
                }
            } catch (Throwable e) {
                AnalyticsReporter.logError(e);
            }
        }
        BackgroundRunner.runInBackground(new androidx.activity.d_2(this, 7));
    }
}
