/*
 * Popup menu that can be shown, dismissed and queried, and that exposes its MenuListView.
 */
package menupopup;

import widget.MenuListView;

public interface MenuPopup extends androidx.appcompat.view.menu.ShowableListMenu {

    boolean isShowing();

    void show();

    void dismiss();

    MenuListView getListView();
}
