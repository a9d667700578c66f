package menupopup;

/**
 * Owns the popup of one menu (the overflow menu or an action item's submenu) while it exists.
 */
public interface PopupHelper {

    /** The popup, or null while none is built. */
    MenuPopup getPopup();
}
