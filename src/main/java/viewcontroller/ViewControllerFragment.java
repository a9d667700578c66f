/*
 * Fragment that passes each of its callbacks to the controller that getViewController returns.
 * Most callbacks first call the Fragment superclass, then the controller, so the controller sees
 * each stage after the fragment has entered it. The view comes entirely from the controller.
 * getViewController is called again in every callback, so lifecycle state carries from one call to
 * the next only when it returns the same object each time. onBackPressed is not a Fragment
 * callback and runs only when the host calls it.
 */
package viewcontroller;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.files.BrowserViewContainer;

public abstract class ViewControllerFragment extends Fragment {
    /**
     * Attaching the controller here means it is attached before onCreate reaches it, which matches
     * the order BaseViewController demands.
     */
    @Override public final void onAttach(Context context) { super.onAttach(context); getViewController().attach(context); }
    @Override public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); getViewController().onCreate(savedInstanceState); }
    /**
     * No super call; the fragment's view is whatever the controller inflates.
     */
    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return getViewController().onCreateView(inflater, container, savedInstanceState); }
    @Override public void onStart() { super.onStart(); getViewController().onStart(); }
    @Override public final void onResume() { super.onResume(); getViewController().onResume(); }
    @Override public final void onPause() { super.onPause(); getViewController().onPause(); }
    @Override public void onStop() { super.onStop(); getViewController().onStop(); }
    @Override public void onDestroy() { super.onDestroy(); getViewController().onDestroy(); }
    @Override public final void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); getViewController().onSaveInstanceState(outState); }
    /**
     * The superclass is not called, so menu contents come only from the controller.
     */
    @Override public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) { getViewController().createOptionsMenu(menu, menuInflater); }
    /**
     * Ignores the controller's answer and always reports the item as handled.
     */
    @Override public final boolean onOptionsItemSelected(MenuItem item) { getViewController().onOptionsItemSelected(item); return true; }
    @Override public final void onConfigurationChanged(Configuration newConfig) { super.onConfigurationChanged(newConfig); getViewController().onConfigurationChanged(newConfig); }
    @Override public final void onMultiWindowModeChanged(boolean isInMultiWindowMode) { super.onMultiWindowModeChanged(isInMultiWindowMode); getViewController().onMultiWindowModeChanged(isInMultiWindowMode); }
    /**
     * Returns the controller's answer unchanged, so the caller decides what to do when it is
     * false.
     */
    public final boolean onBackPressed() { return getViewController().onBackPressed(); }
    public abstract BrowserViewContainer getViewController();
}
