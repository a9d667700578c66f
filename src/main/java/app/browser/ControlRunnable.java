/*
 * Runnable that forwards one event from a BaseTabController to one of its two dispatchers, picked
 * by an action code given at construction.
 */
package app.browser;

public final class ControlRunnable implements Runnable {
    public final int action;
    public final BaseTabController owner;

    public ControlRunnable(BaseTabController owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        BaseTabController owner = this.owner;
        // Codes: 0 is lifecycle onHide, 1 visibility onHide, 2 lifecycle onResume and 3 visibility
        // onShow. Any other value, such as the 4 posted after a tab is selected, means lifecycle
        // onShow.
        switch (action) {
            case 0:
                owner.lifecycleDispatcher.onHide();
                return;
            case 1:
                owner.visibilityDispatcher.onHide();
                return;
            case 2:
                owner.lifecycleDispatcher.onResume();
                return;
            case 3:
                owner.visibilityDispatcher.onShow();
                return;
            default:
                owner.lifecycleDispatcher.onShow();
                return;
        }
    }
}
