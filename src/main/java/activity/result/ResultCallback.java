/*
 * Callback that receives the result code and returned intent of a launched request.
 */
package activity.result;

import android.content.Intent;

public interface ResultCallback {
    void onResult(int resultCode, Intent intent);
}
