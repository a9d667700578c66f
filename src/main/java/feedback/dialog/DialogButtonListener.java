/*
 * Click handler for the buttons of a bottom-sheet prompt, where one listener class serves every
 * button and the kind passed in picks the action. It reads the sheet dialog, the tracker and the
 * context holder out of a shared ObjectBundle, casting each field to the type it expects. Every
 * path ends by cancelling the sheet.
 */
package feedback.dialog;

import android.content.Context;
import android.view.View;

import app.analytics2.Analytics;
import bundles.ObjectBundle;
import app.actions.Checker;
import holder.ContextHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final ObjectBundle dialog;

    /**
     * The bundle is shared with the sheet's other buttons, so all of them act on the same dialog
     * and tracker.
     */
    public DialogButtonListener(ObjectBundle owner, int kind) {
        this.action = kind;
        this.dialog = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // NOTE: Dismiss dialog without dont show again
                ObjectBundle host = dialog;
                ((BottomSheetDialog) host.dialog).cancel();
                return;
            }
            case 1: {
                ObjectBundle host = dialog;
                // NOTE: Dismiss dialog with dont show again
                ChoiceItem t = (ChoiceItem) host.tracker;
                // SharedPreferences.apply() writes in the background, so the sheet is cancelled
                // without waiting for the flag to reach storage.
                t.getPrefs().edit().putBoolean("NEVER_SHOW_KEY", true).apply();
                BottomSheetDialog f = (BottomSheetDialog) host.dialog;
                f.cancel();
                return;
            }
            // Any kind other than 0 or 1 takes this path: share the app, record the conversion as
            // a user property, then close the sheet.
            default: {
                ObjectBundle host = dialog;

                ContextHolder h = (ContextHolder) host.contextHolder;
                Context context = h.context;
                // The share is started from the holder's context with "share_dialog" as its source
                // tag.
                Checker.shareApp(context, "share_dialog");
                Analytics.setUserProperty("impression_conversion", "app_share_popup");
                BottomSheetDialog f = (BottomSheetDialog) host.dialog;
                f.cancel();
            }
        }
    }
}
