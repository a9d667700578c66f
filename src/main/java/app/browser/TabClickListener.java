/*
 * Click handler for the tab-list buttons, chosen by an action code: 0 opens the start page through
 * openNewTab, and 1 opens it through openForegroundTab.
 */
package app.browser;

import android.view.View;

import app.settings.AppSettings;

public final class TabClickListener implements View.OnClickListener {

    public final int action;

    public final PhoneTabController controller;

    public TabClickListener(PhoneTabController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                controller.openNewTab();
                break;

            case 1:
                controller.openForegroundTab(AppSettings.getBrowserStartPage());
                break;

            // Any other code closes every tab; closeAllTabs leaves the list empty, so openNewTab
            // follows to open a fresh tab.
            default:
                BaseTabController controller = this.controller;
                controller.closeAllTabs();
                controller.openNewTab();
                break;
        }
    }
}
