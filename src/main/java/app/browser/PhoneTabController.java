/*
 * Phone form of the tab controller. The tab list lives in the activity's start navigation drawer,
 * so showing and hiding tabs means opening and closing that drawer, and the refresh timer runs
 * only while the drawer is open. attachDrawer widens the drawer to the tab-list width and adds a
 * DrawerSlideListener; detachDrawer restores the menu width and removes the listener. Whether the
 * drawer was open is saved with the tabs and read back in onRestored.
 */
package app.browser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

import components.ComponentContainer;
import app.core.BackgroundRunner;
import provider.ProviderHolder;
import app.bookmarks.TaggedHolder;
import app.support.ObjectWrapper;
import app.tasks.DispatchRunnable2;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

public final class PhoneTabController extends BaseTabController {

    /**
     * Created once in attachDrawer and then kept, so detachDrawer removes the same instance that
     * was added.
     */
    public DrawerSlideListener drawerListener;
    public ScrollView scrollView;
    /**
     * paddingView and bottomInset are not assigned in this class; showDrawer reads both.
     */
    public View paddingView;
    public int bottomInset;

    public PhoneTabController(ComponentContainer services, MasterActivity activity, View rootView, ProviderHolder sessionStore, ObjectWrapper preferences) {
        super(services, activity, rootView, sessionStore, preferences);
    }

    @Override
    public final void updateTabPreview() {
        final UrlBarTab curTab = getCurrentTab();
        if (curTab == null) {
            return;
        }

        // Posts preview work for the shown tab to BackgroundRunner; nothing is posted when no tab
        // is shown.
        BackgroundRunner.post(new DispatchRunnable2(
                28, this, curTab));
    }

    @Override
    public final void showDrawer() {
        final MasterActivity activity = this.activity;

        if (!activity.isStartDrawerOpen()) {
            // Sets the bottom padding to bottomInset plus the activity's
            // pendingStartDrawerLockMode and keeps the other three paddings unchanged.
            paddingView.setPadding(
                    paddingView.getPaddingLeft(),
                    paddingView.getPaddingTop(),
                    paddingView.getPaddingRight(),
                    bottomInset + activity.pendingStartDrawerLockMode);

            activity.drawerLayout.openDrawer(activity.startNavigationView, true);
            startRefreshTimer();
        }
    }

    @Override
    public final boolean isTabBarVisible() {
        return activity.isStartDrawerOpen();
    }

    @Override
    public final int getLayoutMode() {
        // Passed to each new UrlBarTab; the tablet controller uses 2.
        return 1;
    }

    @Override
    public final void hideDrawer() {
        if (activity.isStartDrawerOpen()) {
            activity.closeStartDrawer();
            stopRefreshTimer();
        }
    }

    @Override
    public final void onRestored() {
        // The key is written by saveTabs; removeRequiredEntry removes it, so it is read once per
        // save.
        final boolean isVisible = (Boolean) TaggedHolder.getInstance().removeRequiredEntry("WEB_BROWSER_VC_BROWSER_TABS_RECREATE");
        if (isVisible) {
            startRefreshTimer();
        }
    }

    @Override
    public final void saveTabs() {
        super.saveTabs();
        final TaggedHolder holder = TaggedHolder.getInstance();
        final boolean isVisible = activity.isStartDrawerOpen();
        holder.putSerializable("WEB_BROWSER_VC_BROWSER_TABS_RECREATE", isVisible);
    }

    @Override
    public final void attachDrawer() {
        final MasterActivity activity = this.activity;
        // The dimension is cast to int, which truncates any fraction of a pixel.
        int minWidth = (int) activity.getResources().getDimension(R.dimen.browserTabsDrawerMinWidth);
        ViewGroup.LayoutParams startNavParams = activity.startNavigationView.getLayoutParams();

        startNavParams.width = minWidth;
        activity.startNavigationView.setLayoutParams(startNavParams);

        if (drawerListener == null) {
            drawerListener = new DrawerSlideListener(this);
        }

        activity.addDrawerListener(drawerListener);

        if (isTabBarVisible()) {
            startRefreshTimer();
        }

        // Resumes the shown tab, since attachTab and selectTab leave every other tab paused.
        if (tabs.size() > 0) {
            getCurrentTab().resumeTab();
        }
    }

    @Override
    public final void detachDrawer() {
        final MasterActivity activity = this.activity;
        int minWidth = (int) activity.getResources().getDimension(R.dimen.mainMenuMinWidth);
        ViewGroup.LayoutParams startNavParams = activity.startNavigationView.getLayoutParams();

        startNavParams.width = minWidth;
        activity.startNavigationView.setLayoutParams(startNavParams);

        activity.removeDrawerListener(drawerListener);

        if (isTabBarVisible()) {
            stopRefreshTimer();
        }

        if (tabs.size() > 0) {
            getCurrentTab().pause();
        }
    }

    @Override
    public final void rebuildTabViews() {
        // Adds every tab view back in list order, so the strip order still matches the tabs list.
        tabContainer.removeAllViews();
        for (UrlBarTab tab : (ArrayList<UrlBarTab>) tabs) {
            tabContainer.addView(tab.getTabView());
        }
    }
}
