package fab;

import android.widget.PopupWindow;

import app.browser.toolbar.BaseToolbarMenu;
import promo.PromoRepository;
import valnonix.apps.vd.viewcontainer.internal.webbrowser.menu.BrowserMoreActionsMenuWithNavigation;

/**
 * The promotion source of the browser's more-actions menu (kind 8, the menu with navigation): the
 * buy-pro item's text (discount, time left) is kept current while the menu is open and the item
 * is shown.
 */
public final class MenuPromoCallback implements PromoRepository {

    public final BaseToolbarMenu menu;
    public final int kind;

    public MenuPromoCallback(BaseToolbarMenu menu, int kind) {
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public boolean shouldUpdate() {
        PopupWindow window = (PopupWindow) menu.popupWindow;
        return window != null && window.isShowing() && ((BrowserMoreActionsMenuWithNavigation) menu).buyProView != null;
    }

    @Override
    public void refresh() {
        if (shouldUpdate()) {
            ((BrowserMoreActionsMenuWithNavigation) menu).updateBuyProText();
        }
    }
}
