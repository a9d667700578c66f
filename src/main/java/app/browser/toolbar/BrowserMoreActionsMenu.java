/*
 * Gives BaseToolbarMenu the full more-actions layout and the ids of its thirteen rows, and adds no
 * setup of its own.
 */
package app.browser.toolbar;

import com.google.android.material.appbar.MaterialToolbar;

import app.browser.BaseTabController;

import valnonix.apps.vd.R;

import app.files.BrowserViewContainer;

public final class BrowserMoreActionsMenu extends BaseToolbarMenu {
    public BrowserMoreActionsMenu(MaterialToolbar materialToolbar, BaseTabController baseTabController, BrowserViewContainer browserViewContainer) {
        super(materialToolbar, baseTabController, browserViewContainer);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.browser_vc_more_actions_menu;
    }

    @Override
    public final int[] getItemIds() {
        // Contains every row that onPopupShown looks up or dims. Removing one of them from this
        // layout would make the lookup return null.
        return new int[]{R.id.forward, R.id.reload, R.id.home, R.id.addRemoveBookmark, R.id.addTab, R.id.addIncognitoTab, R.id.addShortCut, R.id.history, R.id.search, R.id.adBlock, R.id.darkMode, R.id.desktopMode, R.id.clearData};
    }

    /**
     * Empty because all per-show state is applied in onPopupShown.
     */
    @Override
    public final void initMenuItems() {
    }
}
