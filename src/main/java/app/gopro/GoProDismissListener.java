/*
 * Reacts to a dialog being dismissed, and type decides how target is read. 0 treats it as the
 * go-pro sheet and removes it from its lifecycle. Any other value treats it as a rating prompt.
 */
package app.gopro;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import app.dialog3.DismissHandler;

import app.core.AbstractEncoder;
import app.util.ViewTask;

import feedback.dialog.RatingPromptDialog;

import valnonix.apps.vd.dialog.internal.GoProBottomSheetDialog;

public final class GoProDismissListener implements DialogInterface.OnDismissListener {
    public final int type;

    /**
     * Each branch casts this to a different class, so type and target must be paired; a mismatched
     * pair fails with a ClassCastException.
     */
    public final Object target;

    public GoProDismissListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0: {
                GoProBottomSheetDialog sheet = (GoProBottomSheetDialog) this.target;
                // The promo views stop being rebound once the sheet is gone.
                sheet.lifecycle.removeObserver(sheet);
                return;
            }
            default: {
                RatingPromptDialog prompt = (RatingPromptDialog) this.target;
                // Skipped when wasShown is false; the handler is bound to the looper that
                // ensureLooper returns and waits 100 ms.
                if (prompt.wasShown) {
                    // Run the decor view task shortly after the dialog is gone
                    View decorView = prompt.host.getWindow().getDecorView();
                    new Handler(AbstractEncoder.ensureLooper()).postDelayed(new ViewTask(2, decorView), 100L);
                }
                // The prompt's own dismiss handler, when set, is called last with the same dialog
                // interface.
                DismissHandler handler = prompt.rateDialog;
                if (handler != null) {
                    handler.onDismiss(dialogInterface);
                }
                return;
            }
        }
    }
}
