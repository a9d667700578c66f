package menupopup;

import android.widget.PopupWindow;

/**
 * A menu popup helper as PopupDismissDispatcher (kinds other than 0) reports to: when its popup
 * window is dismissed, c() forgets the popup and tells the helper's own dismiss listener.
 */
public class v_2 {

    public PopupWindow popup;
    public PopupWindow.OnDismissListener onDismissListener;

    public v_2(PopupWindow popup, PopupWindow.OnDismissListener onDismissListener) {
        this.popup = popup;
        this.onDismissListener = onDismissListener;
    }

    public void c() {
        popup = null;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
