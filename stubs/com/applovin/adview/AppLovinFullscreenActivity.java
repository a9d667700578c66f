// Stand-in for the AppLovin SDK's AppLovinFullscreenActivity, the activity a full-screen ad is
// shown in. The stand-in SDK never has an ad to show, so the activity closes as soon as it is
// created; b(activity, delayMillis) closes it after a delay (the ad's close timer).
package com.applovin.adview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AppLovinFullscreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public static void b(AppLovinFullscreenActivity activity, Long delayMillis) {
        long delay = delayMillis != null ? Math.max(0L, delayMillis) : 0L;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }, delay);
    }
}
