/*
 * Forwards a drag from a toolbar action item or overflow button into the popup menu it opens, in
 * one of two modes. getPopup reaches the current popup through the presenter's popup helpers.
 * onForwardingStarted opens the menu: mode 0 invokes the item through its parent, and mode 1 goes
 * through the presenter. In mode 1, onForwardingStopped hides the overflow menu unless an open is
 * still pending.
 */
package menupopup;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ForwardingListener;

import widget.ActionPopupCallback;
import widget.ActionPresenter;
import widget.OverflowButton;

public final class ActionMenuItemForwardingListener extends ForwardingListener {

    // 0: anchored to an ActionMenuItemView, 1: anchored to an OverflowButton
    public final int mode;
    /**
     * In mode 1 this can be a different button from the one passed to super, which is the view
     * touches are read from; every mode 1 presenter lookup goes through anchor.
     */
    public final View anchor;

    /**
     * Mode 0: the popup callback given to the item view (ActionMenuItemView.setPopupCallback), which
     * AppCompat keeps package-private on the view.
     */
    public ActionMenuItemView.PopupCallback popupCallback;

    public ActionMenuItemForwardingListener(ActionMenuItemView itemView) {
        super(itemView);
        this.mode = 0;
        this.anchor = itemView;
    }

    public ActionMenuItemForwardingListener(OverflowButton toolbarOverflowButtonView, OverflowButton toolbarOverflowButtonView2) {
        super(toolbarOverflowButtonView2);
        this.mode = 1;
        this.anchor = toolbarOverflowButtonView;
    }

    @Override
    public final MenuPopup getPopup() {
        switch (this.mode) {
            case 0: {
                ActionMenuItemView.PopupCallback popupCallback = this.popupCallback;
                MenuPopup menuPopup = null;
                if (popupCallback != null) {
                    // popupCallback must be an ActionPopupCallback or this cast throws
                    // ClassCastException; a null callback or null helper makes the result null, so
                    // there is nothing to forward to.
                    PopupHelper popupHelper = ((ActionPopupCallback) popupCallback).presenter.actionPopupHelper;
                    if (popupHelper != null) {
                        menuPopup = popupHelper.getPopup();
                    }
                }
                return menuPopup;
            }
            default: {
                PopupHelper popupHelper = ((OverflowButton) this.anchor).presenter.overflowPopupHelper;
                return popupHelper == null ? null : popupHelper.getPopup();
            }
        }
    }

    @Override
    public final boolean onForwardingStarted() {
        switch (this.mode) {
            case 0:
                ActionMenuItemView actionMenuItemView = (ActionMenuItemView) this.anchor;
                // The item is invoked only when the parent view is a MenuBuilder.ItemInvoker that
                // accepts it, and forwarding then starts only if that left a popup already
                // showing.
                MenuBuilder.ItemInvoker itemInvoker = actionMenuItemView.getParent() instanceof MenuBuilder.ItemInvoker
                        ? (MenuBuilder.ItemInvoker) actionMenuItemView.getParent() : null;
                if (itemInvoker == null || !itemInvoker.invokeItem(actionMenuItemView.getItemData())) {
                    return false;
                }
                MenuPopup popup = getPopup();
                return popup != null && popup.isShowing();
            default:
                ((OverflowButton) this.anchor).presenter.showOverflowMenu();
                return true;
        }
    }

    @Override
    public boolean onForwardingStopped() {
        switch (this.mode) {
            case 1:
                ActionPresenter presenter = ((OverflowButton) this.anchor).presenter;
                // While an open task is still pending, this returns false without hiding the menu.
                if (presenter.pendingOpenTask != null) {
                    return false;
                }
                presenter.hideOverflowMenu();
                return true;
            default:
                return super.onForwardingStopped();
        }
    }
}
