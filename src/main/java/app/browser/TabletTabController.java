/*
 * Tablet form of the tab controller. Tabs sit in a tab bar view that is shown or hidden instead of
 * a drawer; an action mode starts with it, and both side drawers are locked while it is visible.
 * rebuildTabViews moves the tab views into a vertical container for portrait and a horizontal one
 * otherwise, and a separator is shown only for orientation value 2. Attaching and detaching only
 * start or stop the refresh timer and resume or pause the shown tab.
 */
package app.browser;

import android.content.res.Resources;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import actionmode.TabBarActionModeCallback;
import components.ComponentContainer;
import app.core.BackgroundRunner;
import provider.ProviderHolder;
import app.support.ObjectWrapper;
import app.tasks.DispatchRunnable2;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

public final class TabletTabController extends BaseTabController {
    public TabBarActionModeCallback actionModeCallback;
    public androidx.appcompat.view.ActionMode actionMode;
    public View tabBarSeparator;

    public View tabBar;
    public HorizontalScrollView landscapeScroll;
    public ScrollView portraitScroll;

    public TabletTabController(ComponentContainer services, MasterActivity activity, View rootView, ProviderHolder sessionStore, ObjectWrapper preferences) {
        super(services, activity, rootView, sessionStore, preferences);
    }

    @Override
    public final void updateTabPreview() {
        final UrlBarTab curTab = getCurrentTab();
        if (curTab == null) {
            return;
        }

        BackgroundRunner.post(new DispatchRunnable2(
                29, this, curTab));
    }

    @Override
    public final void showDrawer() {
        if (!isTabBarVisible()) {
            tabBar.setVisibility(View.VISIBLE);

            final MasterActivity activity = this.activity;

            // The action mode is started only once; hideDrawer finishes it and clears the field,
            // so the next showDrawer starts a new one.
            if (actionMode == null) {
                actionMode = activity.startSupportActionMode(actionModeCallback);
            }

            // Both navigation drawers get lock mode 1 while the tab bar is shown; hideDrawer hands
            // the lock state back to activity.updateDrawerSwipeLock.
            activity.drawerLayout.setDrawerLockMode(1, activity.startNavigationView);
            activity.drawerLayout.setDrawerLockMode(1, activity.endNavigationView);
            startRefreshTimer();
        }
    }

    public final void switchTabsContainer(View shownView, View hiddenView, int containerId) {
        final LinearLayout currContainer = tabContainer;

        // The old container is emptied first, because a view that still has a parent cannot be
        // added to another one; tabContainer may be null before the first call.
        if (currContainer != null) {
            currContainer.removeAllViews();
        }

        tabContainer = shownView.findViewById(containerId);
        final ArrayList tabs = this.tabs;
        for (int i = 0; i < tabs.size(); i++) {
            final UrlBarTab tab = (UrlBarTab) tabs.get(i);
            tabContainer.addView(tab.getTabView());
        }

        shownView.setVisibility(View.VISIBLE);
        hiddenView.setVisibility(View.GONE);

        // Uses the activity's configuration, while rebuildTabViews decides portrait from
        // Resources.getSystem().
        tabBarSeparator.setVisibility(activity.getResources().getConfiguration().orientation == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final boolean isTabBarVisible() {
        return tabBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public final int getLayoutMode() {
        // Passed to each new UrlBarTab; the phone controller uses 1.
        return 2;
    }

    @Override
    public final void hideDrawer() {
        if (isTabBarVisible()) {
            tabBar.setVisibility(View.GONE);

            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
            }

            activity.updateDrawerSwipeLock();
            stopRefreshTimer();
        }
    }

    @Override
    public final void onTabSelected() {
        tabBarSeparator.setVisibility(activity.getResources().getConfiguration().orientation == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void attachDrawer() {
        // Unlike the phone controller, attaching here changes no drawer width and adds no
        // listener.
        if (isTabBarVisible()) {
            startRefreshTimer();
        }

        if (tabs.size() > 0) {
            getCurrentTab().resumeTab();
        }
    }

    @Override
    public final void detachDrawer() {
        if (isTabBarVisible()) {
            stopRefreshTimer();
        }

        if (tabs.size() > 0) {
            getCurrentTab().pause();
        }
    }

    @Override
    public final void rebuildTabViews() {
        // An orientation value of 1 selects the vertical portrait container; any other value
        // selects the horizontal one.
        boolean portraitMode = Resources.getSystem().getConfiguration().orientation == 1;
        final ScrollView portraitView = portraitScroll;
        final HorizontalScrollView landscapeView = landscapeScroll;

        if (portraitMode) {
            switchTabsContainer(portraitView, landscapeView, R.id.tabsPortraitContainer);
        } else {
            switchTabsContainer(landscapeView, portraitView, R.id.tabsLandscapeContainer);
        }
    }
}
