/*
 * Callback that receives an Intent to modify and returns nothing.
 */
package app.download4;

import android.content.Intent;

public interface IntentConfigurer {
    void configure(Intent intent);
}
