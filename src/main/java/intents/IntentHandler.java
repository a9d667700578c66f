package intents;

import android.content.Intent;

/**
 * Acts on an intent a receiver (AppBroadcastReceiver kind 2) hands over.
 */
public interface IntentHandler {

    void handleIntent(Intent intent);
}
