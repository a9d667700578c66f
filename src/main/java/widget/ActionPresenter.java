package widget;

import android.view.View;

import menupopup.MenuPopup;
import menupopup.PopupHelper;

/**
 * Presents a menu in an action bar: the popup of an action item's submenu (actionPopupHelper),
 * the overflow menu's popup (overflowPopupHelper) and the posted task that will open the
 * overflow menu (pendingOpenTask, posted on the overflow button).
 */
public class ActionPresenter {

    public PopupHelper actionPopupHelper;
    public PopupHelper overflowPopupHelper;
    public Runnable pendingOpenTask;
    public View overflowButton;

    /** Opens the overflow menu on the next frame, unless it is showing or about to be. */
    public boolean showOverflowMenu() {
        if (isOverflowMenuShowing() || pendingOpenTask != null || overflowPopupHelper == null
                || overflowButton == null) {
            return false;
        }
        pendingOpenTask = () -> {
            pendingOpenTask = null;
            MenuPopup popup = overflowPopupHelper.getPopup();
            if (popup != null) {
                popup.show();
            }
        };
        overflowButton.post(pendingOpenTask);
        return true;
    }

    /** Cancels a pending open and closes the overflow menu; true when something was closed. */
    public boolean hideOverflowMenu() {
        if (pendingOpenTask != null && overflowButton != null) {
            overflowButton.removeCallbacks(pendingOpenTask);
            pendingOpenTask = null;
            return true;
        }
        if (isOverflowMenuShowing()) {
            overflowPopupHelper.getPopup().dismiss();
            return true;
        }
        return false;
    }

    public boolean isOverflowMenuShowing() {
        MenuPopup popup = overflowPopupHelper != null ? overflowPopupHelper.getPopup() : null;
        return popup != null && popup.isShowing();
    }
}
