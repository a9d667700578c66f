package app.main;

import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import components.ComponentContainer;
import valnonix.apps.vd.R;

/**
 * The frame of the app's secondary screens (settings, ad-block settings): their layout with the
 * app's toolbar as action bar and an up arrow that leaves the screen.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Shows layoutRes and builds the toolbar into its toolbarContainer as the activity's action
     * bar, with the up arrow shown.
     */
    public static ComponentContainer setupContentView(AppCompatActivity activity, int layoutRes) {
        activity.setContentView(layoutRes);
        ComponentContainer toolbarHolder = new ComponentContainer((ViewGroup) activity.findViewById(R.id.toolbarContainer));
        activity.setSupportActionBar(toolbarHolder.toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        return toolbarHolder;
    }

    /** The up arrow goes back as the back key does; other items are left to the caller. */
    public static boolean handleOptionsItem(AppCompatActivity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return false;
    }
}
