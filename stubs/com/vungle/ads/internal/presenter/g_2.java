// Stand-in for the Vungle SDK's ad presenter (shrunk to com.vungle.ads.internal.presenter.g_2):
// it asks the user, in a dialog, whether to close an ad before its reward is earned. b(presenter,
// dialog) is that dialog's dismissal: the question is over and the presenter may ask again.
package com.vungle.ads.internal.presenter;

import android.content.DialogInterface;

public class g_2 {

    private DialogInterface openDialog;

    public synchronized boolean isDialogShowing() {
        return openDialog != null;
    }

    /** Remembers the close-confirmation dialog while it is on screen. */
    public synchronized void onDialogShown(DialogInterface dialog) {
        openDialog = dialog;
    }

    public static void b(g_2 presenter, DialogInterface dialog) {
        synchronized (presenter) {
            if (presenter.openDialog == dialog) {
                presenter.openDialog = null;
            }
        }
    }
}
