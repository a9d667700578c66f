/*
 * Starts an intent under a request code, passing a callback meant to receive that request's
 * result.
 */
package activity.result;

import android.content.Intent;

public interface ResultLauncher {
    void launch(Intent intent, int requestCode, ResultCallback callback);
}
