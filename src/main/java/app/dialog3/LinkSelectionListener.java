/*
 * Opens the external link in the chosen row through the DownloadLauncher and DownloadItem carried
 * by the PermissionRequest in callbacks. items and callbacks must be set before any click.
 */
package app.dialog3;

import callback.ItemCallback;
import app.download.DownloadItem;
import app.download.DownloadLauncher;
import permission.PermissionRequest;
import media.ExternalLink;

import java.util.ArrayList;

public final class LinkSelectionListener extends ListDialogListener {
    
    public ArrayList items;
    public ItemCallback callbacks;
    
    @Override
    public final void onItemChosen(int index) {
        String chosen = ((ExternalLink) this.items.get(index)).url;
        PermissionRequest wrapper = (PermissionRequest) this.callbacks.request;
        // A link without a URL is ignored.
        if (chosen != null) {
            ((DownloadLauncher) wrapper.callback).openLink((DownloadItem) wrapper.item, chosen);
        }
    }
}
