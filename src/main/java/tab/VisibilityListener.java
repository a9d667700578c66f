package tab;

/**
 * Told whether the current tab shows its web page (onShow) or a page of the app in its place, the
 * start page or the blocked-document page (onHide).
 */
public interface VisibilityListener {

    void onShow();

    void onHide();
}
