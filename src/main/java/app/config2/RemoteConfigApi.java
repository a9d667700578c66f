/*
 * Contract for reading remote-config values by key and for registering callbacks and main-menu
 * holders that are told when a fetch completes; onCreate starts that fetch.
 */
package app.config2;

import app.config.Callback;
import ui.mainmenu.FragmentHolder;

public interface RemoteConfigApi {
    void addCallback(Callback callback);

    void addUpdateListener(FragmentHolder holder);

    boolean getBoolean(String key);

    int getInterstitialStrategy();

    long getLong(String key);

    String getString(String key);

    boolean isReady();

    void onCreate();

    void removeCallback(Callback callback);

    void removeUpdateListener(FragmentHolder holder);
}
