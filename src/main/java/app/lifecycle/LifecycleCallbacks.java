package app.lifecycle;

/**
 * Start and stop of the owner's lifecycle.
 */
public interface LifecycleCallbacks {

    void onStart();

    void onStop();
}
