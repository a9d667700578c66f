package widget;

import androidx.appcompat.view.menu.ActionMenuItemView;

import menupopup.MenuPopup;

/**
 * Gives an action item view the popup of its submenu, which its presenter owns.
 */
public class ActionPopupCallback extends ActionMenuItemView.PopupCallback {

    public final ActionPresenter presenter;

    public ActionPopupCallback(ActionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public MenuPopup getPopup() {
        return presenter.actionPopupHelper != null ? presenter.actionPopupHelper.getPopup() : null;
    }
}
