/*
 * Base for dialog item listeners that act on a held Activity. Subclasses choose an action from the
 * clicked index, and copyToClipboard gives them a shared way to put text on the system clipboard.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

/** @subclassedBy  ContextMenuListener IntentClickListener ShareClickListener */
public abstract class ActionClickListener implements DialogInterface.OnClickListener {
    public ActionClickListener(Activity activity) {
        this.activity = activity;
    }

    public final Activity activity;

    public final void copyToClipboard(String link) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Sets a plain-text clip with an empty label, replacing whatever the primary clip held
        // before.
        clipboard.setPrimaryClip(ClipData.newPlainText("", link));
    }
}
