/*
 * Watches activity starts and queues an analytics report with the activity's simple class name
 * whenever the activity's class lies outside the app's package.
 */
package app.analytics;

import android.app.Activity;

import lifecycle.ActivityCallbacksAdapter;

public final class ActivityNameChecker extends ActivityCallbacksAdapter {
    // Reports activities that do not belong to the app's own package.
    @Override
    public final void onActivityStarted(Activity activity) {
        Class<?> cls = activity.getClass();
        Package pkg = cls.getPackage();
        String packageName = activity.getPackageName();
        if (!packageName.endsWith(".")) {
            packageName = packageName.concat(".");
        }
        // Both sides end in a dot, so app package "com.app" gives "com.app.", which accepts
        // "com.app.ui." but rejects "com.apple.x."; a class with a null package is always
        // reported.
        if (pkg == null || !pkg.getName().concat(".").startsWith(packageName)) {
            AnalyticsReporter.scheduleDelayedReport(cls.getSimpleName());
        }
    }
}
