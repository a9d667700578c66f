package androidx.appcompat.view.menu;

import android.view.MenuItem;

/**
 * Hands a selected item to a menu's own callback, as the menu does itself; AppCompat 1.2.0
 * keeps MenuBuilder.dispatchMenuItemSelected package-private.
 */
public final class MenuCallbacks {

    private MenuCallbacks() {
    }

    /**
     * Returns whether the menu's callback handled the item (false without a callback).
     */
    public static boolean dispatchItemSelected(MenuBuilder menu, MenuItem item) {
        return menu.dispatchMenuItemSelected(menu, item);
    }
}
