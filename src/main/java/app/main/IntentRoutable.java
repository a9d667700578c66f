/*
 * Contract for fragments that take routed intents and back presses.
 */
package app.main;

import android.content.Intent;

public interface IntentRoutable {
    void handleIntent(Intent i);
    boolean onBackPressed();
}
