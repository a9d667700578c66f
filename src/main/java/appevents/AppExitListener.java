package appevents;

import lifecycle.ForegroundListener;

/**
 * Told when the user leaves the app: the last of its activities stops (quitting closes them all,
 * and so does leaving them in the background). It is registered with the app's foreground tracker
 * (MyApplication.registerListener) and removed from it again by its owner.
 */
public interface AppExitListener extends ForegroundListener {

    void onAppExit();

    /** Leaving the app is the exit. */
    @Override
    default void onBackground() {
        onAppExit();
    }

    @Override
    default void onForeground() {
    }
}
