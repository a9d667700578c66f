package breadcrumbs;

import android.os.Bundle;

/**
 * Receives the analytics event the crash reporter logs when it records an app exception.
 */
public interface EventLogger {

    void onAppException(Bundle params);
}
