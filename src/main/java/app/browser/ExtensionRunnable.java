/*
 * Runnable that acts on the AuxView matching a UrlBarTab's current page. Action 0 refreshes it,
 * and any other value calls its onHide.
 */
package app.browser;

import app.browser.startpage.AuxView;

public final class ExtensionRunnable implements Runnable {
    public final int action;
    public final UrlBarTab owner;

    public ExtensionRunnable(UrlBarTab owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        UrlBarTab owner = this.owner;
        switch (action) {
            case 0:
                AuxView extension = owner.getCurrentExtension();
                // The extension is looked up when the runnable runs, not when it is built. A page
                // with no matching extension makes the call a no-op.
                if (extension != null) {
                    extension.refresh();
                    return;
                }
                return;
            default:
                AuxView hiddenExtension = owner.getCurrentExtension();
                if (hiddenExtension != null) {
                    hiddenExtension.onHide();
                    return;
                }
                return;
        }
    }
}
