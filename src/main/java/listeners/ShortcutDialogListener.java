package listeners;

import app.browser.model.ShortcutEntry;
import app.ui.dialogs.CredentialsCallback;
import storage.AdblockEngine;

/**
 * Receives the browser's "add shortcut" dialog: the checked name and address become a new start
 * page shortcut, shown with its letter tile. host is the browser view that opens the dialog.
 */
public final class ShortcutDialogListener implements CredentialsCallback {

    public final Object host;

    public ShortcutDialogListener(Object host) {
        this.host = host;
    }

    @Override
    public void submit(String name, String url) {
        AdblockEngine.getShortcutStore().add(new ShortcutEntry("", url, name, ShortcutEntry.createDefaultIcon(name, url), 0));
    }
}
