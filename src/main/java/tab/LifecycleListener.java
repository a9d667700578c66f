package tab;

/**
 * Told when the browser's tab list changes: a tab is shown (selected from the list), a tab is
 * hidden (closed, or all of them closed) and tabs are resumed (a tab opened or the tabs restored).
 * The tab controller dispatches these to the browser screen, which refreshes its tabs and bookmark
 * icons.
 */
public interface LifecycleListener {

    void onShow();

    void onHide();

    void onResume();
}
