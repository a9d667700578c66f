// Stand-in for the Vungle SDK's activity tracker (shrunk to com.vungle.ads.internal.util.a_2):
// counts the app's started activities to know whether the app is in the foreground.
// a(context, tracker) registers the tracker with the application.
package com.vungle.ads.internal.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class a_2 implements Application.ActivityLifecycleCallbacks {

    private int startedActivities;

    public synchronized boolean isForeground() {
        return startedActivities > 0;
    }

    public static void a(Context context, a_2 tracker) {
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(tracker);
        }
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
