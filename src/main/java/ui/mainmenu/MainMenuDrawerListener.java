/*
 * One drawer-listener class plays three roles, picked by kind. Kind 0 inflates the main menu on
 * the first slide of the start drawer, and kind 1 logs banner impressions when it opens. Kind 2
 * attaches the adapter's lifecycle observer and promo work while the start drawer is open and
 * detaches them on close. Every callback ignores drawers other than the activity's
 * startNavigationView and kinds it does not handle.
 */
package ui.mainmenu;

import android.view.View;

import app.core.BackgroundRunner;
import androidx.drawerlayout.widget.DrawerLayout;
import app.main.MainMenuAdController;
import valnonix.apps.vd.activity.internal.mainmenu.MainMenuDrawerAdapter;

public final class MainMenuDrawerListener extends DrawerLayout.SimpleDrawerListener {

    public final MainMenuAdController owner;
    public final int kind;

    /**
     * Every branch stores the given kind unchanged, so any int is accepted, but kinds other than 0
     * to 2 react to no event.
     */
    public MainMenuDrawerListener(MainMenuAdController owner, int i) {
        switch (i) {
            case 0:
                this.kind = 0;
                this.owner = owner;
                return;
            case 1:
                this.kind = 1;
                this.owner = owner;
                return;
            case 2:
                this.kind = 2;
                this.owner = owner;
                return;
            default:
                this.kind = i;
                this.owner = owner;
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        switch (this.kind) {
            case 0:
                MainMenuController mainMenuController = this.owner;
                // The isInflated check limits this to the first slide. The pending closeTask is
                // then cancelled, and the controller's drawerListener is removed so later slides
                // no longer reach it.
                if (drawerView == mainMenuController.activity.startNavigationView && !mainMenuController.isInflated()) {
                    mainMenuController.show();
                    BackgroundRunner.mainHandler.removeCallbacks(mainMenuController.closeTask);
                    mainMenuController.activity.removeDrawerListener(mainMenuController.drawerListener);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        switch (this.kind) {
            case 1:
                MainMenuController mainMenuController = this.owner;
                if (drawerView == mainMenuController.activity.startNavigationView) {
                    BannerImpressionState.trackImpressions(mainMenuController.impressionState);
                    return;
                }
                return;
            case 2:
                MainMenuController mainMenuController2 = this.owner;
                if (drawerView == mainMenuController2.activity.startNavigationView) {
                    MainMenuDrawerAdapter mainMenuDrawerAdapter = mainMenuController2.adapter;
                    // The adapter is registered with the activity lifecycle, then
                    // releasePromoHolders and updatePromoTask run. onDrawerClosed removes the
                    // observer and cancels the promo task, so this promo work is limited to the
                    // time the drawer is open.
                    mainMenuDrawerAdapter.lifecycleOwner.addObserver(mainMenuDrawerAdapter);
                    mainMenuDrawerAdapter.releasePromoHolders();
                    mainMenuDrawerAdapter.updatePromoTask();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        switch (this.kind) {
            case 2:
                MainMenuController mainMenuController = this.owner;
                if (drawerView == mainMenuController.activity.startNavigationView) {
                    MainMenuDrawerAdapter mainMenuDrawerAdapter = mainMenuController.adapter;
                    // Undoes the open-time registration and stops pending promo updates.
                    mainMenuDrawerAdapter.lifecycleOwner.removeObserver(mainMenuDrawerAdapter);
                    mainMenuDrawerAdapter.promoUpdateTask.cancelUpdate();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
