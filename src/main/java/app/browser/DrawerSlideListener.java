/*
 * Starts the tab refresh timer as soon as the start drawer begins opening from fully closed, and
 * stops the timer once the drawer has fully opened.
 */
package app.browser;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerSlideListener extends DrawerLayout.SimpleDrawerListener {
    public final PhoneTabController controller;

    public float lastSlideOffset;

    public DrawerSlideListener(PhoneTabController controller) {
        this.controller = controller;
        // Seeded from the drawer's state, so an already open drawer does not count as starting
        // from 0.
        lastSlideOffset = controller.activity.isStartDrawerOpen() ? 1.0f : 0.0f;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        BaseTabController controller = this.controller;

        if (drawerView != controller.activity.startNavigationView) {
            return;
        }

        // Only the first movement away from 0 starts the timer; later slide events just record the
        // offset.
        if (slideOffset > 0.0f && lastSlideOffset == 0.0f) {
            controller.startRefreshTimer();
        }

        lastSlideOffset = slideOffset;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        controller.stopRefreshTimer();
    }
}
