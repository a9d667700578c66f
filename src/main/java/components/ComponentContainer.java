package components;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

/**
 * The toolbar area of a screen, built into the screen's toolbar container (root): an app bar with
 * the MaterialToolbar and, below it, an overlay frame that takes the toolbar's place while a view
 * such as a search field is attached to it. Views a screen adds to the toolbar itself are kept in
 * toolbarViews so they can be taken out again.
 */
public final class ComponentContainer {

    public final ViewGroup root;

    public final AppBarLayout appBarLayout;

    public final MaterialToolbar toolbar;

    /** Shown instead of the toolbar while attachedView is in it. */
    public final FrameLayout overlayContainer;

    /** The view currently in overlayContainer, or null. */
    public View attachedView;

    /** Views added to the toolbar through addToolbarView. */
    public final ArrayList<View> toolbarViews = new ArrayList<>();

    public ComponentContainer(ViewGroup root) {
        this.root = root;
        Context context = root.getContext();
        this.appBarLayout = new AppBarLayout(context);
        this.appBarLayout.setOrientation(LinearLayout.VERTICAL);
        this.toolbar = new MaterialToolbar(context);
        this.appBarLayout.addView(this.toolbar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, actionBarSize(context)));
        this.overlayContainer = new FrameLayout(context);
        this.overlayContainer.setVisibility(View.GONE);
        this.appBarLayout.addView(this.overlayContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(this.appBarLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Adds view to the toolbar itself, after its title, with params' size and margins. */
    public void addToolbarView(View view, ViewGroup.LayoutParams params) {
        Toolbar.LayoutParams toolbarParams = params instanceof ViewGroup.MarginLayoutParams
                ? new Toolbar.LayoutParams((ViewGroup.MarginLayoutParams) params)
                : new Toolbar.LayoutParams(params);
        this.toolbar.addView(view, toolbarParams);
        this.toolbarViews.add(view);
    }

    /**
     * Puts the toolbar back in its plain state for the next screen: the added views are removed,
     * the overlay is closed and emptied, and the toolbar is shown and the app bar expanded.
     */
    public void refresh() {
        for (View view : this.toolbarViews) {
            this.toolbar.removeView(view);
        }
        this.toolbarViews.clear();
        this.overlayContainer.removeAllViews();
        this.overlayContainer.setVisibility(View.GONE);
        this.attachedView = null;
        this.toolbar.setVisibility(View.VISIBLE);
        this.appBarLayout.setExpanded(true, false);
    }

    private static int actionBarSize(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
