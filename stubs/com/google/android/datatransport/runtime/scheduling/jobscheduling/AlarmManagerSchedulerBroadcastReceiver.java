// Stand-in for Google's transport-runtime AlarmManagerSchedulerBroadcastReceiver (the alarm that
// wakes the Firebase event uploader). The app sends no events anywhere, so the alarm does nothing.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmManagerSchedulerBroadcastReceiver extends BroadcastReceiver {

    /** The library's constant the app reads to load the class (StartupRunnable kind 6). */
    public static final int a = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // No upload is scheduled, so there is nothing to run.
    }
}
