package app.holders;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import viewcontroller.ViewController;

/**
 * A view of the main screen (browser, files, downloads) that is built only when it is first
 * shown: attach creates the real view controller with create() and every later call goes to it.
 * Before that it is in its initial state; after it was destroyed, the next attach builds a new
 * one. hasContent() tells whether one exists with its view created; content is it.
 */
public abstract class IntentDispatcher implements ViewController {

    public ViewController content;

    /** Builds the view controller this one stands for. */
    public abstract ViewController create();

    public final boolean hasContent() {
        // Callers reach into the content's views (the browser's tab controller, the file list),
        // so it counts only once its view has been created.
        return this.content != null && this.content.getView() != null;
    }

    @Override
    public void attach(Context context) {
        if (this.content == null || this.content.isDestroyed()) {
            this.content = create();
        }
        this.content.attach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (this.content != null) {
            this.content.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.content != null ? this.content.onCreateView(inflater, container, savedInstanceState) : null;
    }

    @Override
    public void onStart() {
        if (this.content != null) {
            this.content.onStart();
        }
    }

    @Override
    public void onResume() {
        if (this.content != null) {
            this.content.onResume();
        }
    }

    @Override
    public void onPause() {
        if (this.content != null) {
            this.content.onPause();
        }
    }

    @Override
    public void onStop() {
        if (this.content != null) {
            this.content.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (this.content != null) {
            this.content.onDestroy();
        }
    }

    @Override
    public View getView() {
        return this.content != null ? this.content.getView() : null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (this.content != null) {
            this.content.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean createOptionsMenu(Menu menu, MenuInflater menuInflater) {
        return this.content != null && this.content.createOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return this.content != null && this.content.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.content != null) {
            this.content.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        if (this.content != null) {
            this.content.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    @Override
    public boolean onBackPressed() {
        return this.content != null && this.content.onBackPressed();
    }

    @Override
    public boolean isInitial() {
        return this.content == null || this.content.isInitial();
    }

    @Override
    public boolean isAttached() {
        return this.content != null && this.content.isAttached();
    }

    @Override
    public boolean isCreated() {
        return this.content != null && this.content.isCreated();
    }

    @Override
    public boolean isStarted() {
        return this.content != null && this.content.isStarted();
    }

    @Override
    public boolean isResumed() {
        return this.content != null && this.content.isResumed();
    }

    @Override
    public boolean isDestroyed() {
        return this.content != null && this.content.isDestroyed();
    }
}
