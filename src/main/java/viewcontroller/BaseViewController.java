/*
 * Base view controller that enforces a lifecycle order through an integer state: 0 initial, 1
 * attached, 2 created, 3 started, 4 resumed, 5 destroyed. Each lifecycle call checks that it comes
 * from the expected state, and otherwise throws IllegalStateException naming the current state.
 * The allowed order is attach, onCreate, onStart, onResume, with onPause going back to started and
 * onStop going back to created, so start and stop can repeat. Menu, configuration, back and save
 * hooks do nothing by default, and the require methods check the attached context.
 */
package viewcontroller;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.activity.ComponentActivity;

public abstract class BaseViewController implements ViewController {
    public Context context;
    /**
     * Exactly one of the is* queries below is true for any value from 0 to 5.
     */
    public int state = 0;

    /**
     * Valid only once, from the initial state; a second attach throws.
     */
    @Override public final void attach(Context context) {
        if (!isInitial()) { throw new IllegalStateException("onAttach() called in wrong state: " + state); }
        state = 1;
        this.context = context;
    }

    /**
     * Overrides must call super, or state stays attached and onStart then throws.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        if (!isAttached()) { throw new IllegalStateException("onCreate() called in wrong state: " + state); }
        state = 2;
    }

    /**
     * Valid only after onCreate or onStop, for example created to started.
     */
    @Override public void onStart() {
        if (!isCreated()) { throw new IllegalStateException("onStart() called in wrong state: " + state); }
        state = 3;
    }

    @Override public void onResume() {
        if (!isStarted()) { throw new IllegalStateException("onResume() called in wrong state: " + state); }
        state = 4;
    }

    @Override public void onPause() {
        if (!isResumed()) { throw new IllegalStateException("onPause() called in wrong state: " + state); }
        // Returns to started, so onStop or another onResume may follow.
        state = 3;
    }

    @Override public void onStop() {
        if (!isStarted()) { throw new IllegalStateException("onStop() called in wrong state: " + state); }
        // Returns to created, so the controller can be started again.
        state = 2;
    }

    @Override public void onDestroy() {
        // Accepted from any state but destroyed, including before attach; a second onDestroy
        // throws.
        if (isDestroyed()) { throw new IllegalStateException("onDestroy() called in wrong state: " + state); }
        state = 5;
    }

    @Override public boolean createOptionsMenu(Menu menu, MenuInflater menuInflater) { return false; }
    /**
     * Reports every item as handled by default.
     */
    @Override public boolean onOptionsItemSelected(MenuItem menuItem) { return true; }
    @Override public void onConfigurationChanged(Configuration newConfig) { }
    @Override public void onMultiWindowModeChanged(boolean isInMultiWindowMode) { }
    @Override public boolean onBackPressed() { return false; }
    @Override public void onSaveInstanceState(Bundle outState) { }
    @Override public final boolean isInitial() { return state == 0; }
    @Override public final boolean isAttached() { return state == 1; }
    @Override public final boolean isCreated() { return state == 2; }
    @Override public final boolean isStarted() { return state == 3; }
    @Override public final boolean isResumed() { return state == 4; }
    @Override public final boolean isDestroyed() { return state == 5; }

    /**
     * A context that is not a ComponentActivity is treated the same as no context, and both throw.
     */
    public final ComponentActivity requireActivity() {
        Context context = this.context;
        if (!(context instanceof ComponentActivity)) { context = null; }

        ComponentActivity activity = (ComponentActivity) context;
        if (activity == null) { throw new IllegalStateException("VC not attached to a ComponentActivity"); }
        return activity;
    }

    /** The activity the controller is attached to, as requireActivity gives it. */
    public final ComponentActivity getActivity() {
        return requireActivity();
    }

    /** The context the controller is attached to, as requireContext gives it. */
    public final Context getContext() {
        return requireContext();
    }

    /**
     * Throws before attach; afterwards it returns the context that attach received.
     */
    public final Context requireContext() {
        Context localValue = this.context;
        if (localValue == null) { throw new IllegalStateException("VC not attached to a context"); }
        return localValue;
    }
}
