package a5;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import valnonix.apps.vd.application.MyApplication;

/**
 * Sends the download service's responses and events inside the app only, to the receivers
 * registered with LocalBroadcastManager.
 */
public final class LocalBroadcasts {

    private LocalBroadcasts() {
    }

    public static void send(Intent intent) {
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
    }
}
