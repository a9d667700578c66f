package dispatch;

import android.content.Intent;

import app.analytics.AnalyticsReporter;
import app.download4.IntentConfigurer;

/**
 * Sends command intents to the app's services through its starter (an IntentConfigurer that
 * starts the service the intent names).
 */
public class IntentDispatcher {

    public final IntentConfigurer starter;

    public IntentDispatcher(Object starter) {
        this.starter = (IntentConfigurer) starter;
    }

    /**
     * Hands intent to the starter. False when the system refuses to start the service (for
     * example from the background); the failure is logged.
     */
    public final boolean dispatch(Intent intent) {
        try {
            this.starter.configure(intent);
            return true;
        } catch (RuntimeException e) {
            AnalyticsReporter.logError(e);
            return false;
        }
    }
}
