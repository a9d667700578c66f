/*
 * Dismiss listener whose kind selects the action. Kinds 0 to 2 do nothing, and any other kind
 * forwards the target and the dialog to g_2.b.
 */
package app.dialog3;

import android.content.DialogInterface;

public final class DismissHandler implements DialogInterface.OnDismissListener {

    public final int kind;
    public final Object target;

    public DismissHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            // the first three kinds need no action on dismiss
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            default:
                // For these kinds target must be a g_2, or the cast throws ClassCastException on
                // dismiss.
                com.vungle.ads.internal.presenter.g_2.b((com.vungle.ads.internal.presenter.g_2) this.target, dialogInterface);
                return;
        }
    }
}
