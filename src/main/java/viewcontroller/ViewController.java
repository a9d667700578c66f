/*
 * Contract for a fragment-like controller: lifecycle callbacks, view creation and access,
 * instance-state saving, options menu, configuration and multi-window changes, back handling, and
 * queries for its current lifecycle stage. BaseViewController enforces the call order and keeps
 * one stage active at a time.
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

public interface ViewController {
    void attach(Context context);
    void onCreate(Bundle savedInstanceState);
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    View getView();
    void onSaveInstanceState(Bundle outState);
    boolean createOptionsMenu(Menu menu, MenuInflater menuInflater);
    boolean onOptionsItemSelected(MenuItem item);
    void onConfigurationChanged(Configuration newConfig);
    void onMultiWindowModeChanged(boolean isInMultiWindowMode);
    boolean onBackPressed();
    /**
     * In BaseViewController these six queries are mutually exclusive and follow its integer state.
     */
    boolean isInitial();
    boolean isAttached();
    boolean isCreated();
    boolean isStarted();
    boolean isResumed();
    boolean isDestroyed();
}
