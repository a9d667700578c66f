package app.work;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows the device's network state for work that needs a connection: readState asks the
 * ConnectivityManager, setState keeps the answer. States: STATE_NONE (no connection),
 * STATE_METERED (connected, metered), STATE_UNMETERED (connected, not metered). stateCode is
 * the last state any tracker set.
 */
public final class ConnectivityTracker {

    public static final int STATE_NONE = 0;
    public static final int STATE_METERED = 1;
    public static final int STATE_UNMETERED = 2;

    public static int stateCode = STATE_NONE;

    public final ConnectivityManager connectivityManager;
    public int state = STATE_NONE;

    public ConnectivityTracker(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public int readState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        return connectivityManager.isActiveNetworkMetered() ? STATE_METERED : STATE_UNMETERED;
    }

    public void setState(int newState) {
        state = newState;
        stateCode = newState;
    }
}
