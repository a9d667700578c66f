/*
 * Routes a PopupWindow dismissal by kind. Kind 0, which PopupMenuHolder.showPopup sets, calls the
 * holder's onDismissed hook, and any other kind hands the dismissal to the owner's own handler.
 */
package ui.popup;

import android.widget.PopupWindow;

import menupopup.v_2;

public final class PopupDismissDispatcher implements PopupWindow.OnDismissListener {

	//region variables

	public final int kind;

	public final Object owner;

	//endregion

	//region methods

	@Override
	public final void onDismiss() {
		switch (kind) {
		case 0:
			PopupMenuHolder menuHolder;
			menuHolder = (PopupMenuHolder)this.owner;
			((PopupWindow)menuHolder.popupWindow).getContentView();
			menuHolder.onDismissed();
			return;
		default:
			((v_2) this.owner).c();
			return;
		}
	}

	//endregion

	//region constructor

	public PopupDismissDispatcher(Object owner, int kind) {

		this.kind = kind;
		this.owner = owner;
	}

	//endregion
}
