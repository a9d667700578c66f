/*
 * Handles a dismiss click on a storage status banner. The action code fixed at construction picks
 * which preference records the dismissal. The banner is then refreshed so its update can hide or
 * replace the message.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.view.View;

import app.bookmarks.TaggedHolder;
import app.settings.AppSettings;
import app.storage.ProviderHolder;
import app.storage.StorageProvider;

import java.util.HashSet;
import java.util.Set;

public final class DialogClickListener implements View.OnClickListener {

    /**
     * 0 stores the storage root of the current path, 1 sets the SD-card flag, and any other value
     * sets the storage permission flag.
     */
    public final int action;
    public final StatusBannerHolder owner;

    public DialogClickListener(StatusBannerHolder statusBannerHolder, int action) {
        this.action = action;
        this.owner = statusBannerHolder;
    }

    @Override
    public final void onClick(View view) {
        StatusBannerHolder statusBannerHolder = owner;
        int selectedAction = action;
        switch (selectedAction) {
            case 0: {
                // Remember the storage location so the message is not shown again for it.
                ProviderHolder providerHolder = ProviderHolder.getInstance();
                String path = ((PathSupplier) statusBannerHolder.pathSource).get();
                StorageProvider provider = (StorageProvider) providerHolder.provider;
                // findRoot maps the path to its root among the provider's directories. update
                // later matches paths against these stored roots, so one dismissal covers every
                // path under that root.
                String location = provider.findRoot(path, provider.directories);
                HashSet defaultLocations = new HashSet<>();
                TaggedHolder preferences = AppSettings.preferences;
                Set locations = preferences.getStringSetPref("cancelledDeleteFilesMsgLocations", defaultLocations);
                // A set keeps one copy of each root, so dismissing twice for the same root adds
                // nothing.
                locations.add(location);
                ((SharedPreferences) preferences.value).edit().putStringSet("cancelledDeleteFilesMsgLocations", locations).apply();
                statusBannerHolder.refresh();
                return;
            }
            case 1:
                AppSettings.preferences.putBooleanPref("cancelledSdCardNeedsRootMsg", true);
                statusBannerHolder.refresh();
                return;
            default:
                AppSettings.preferences.putBooleanPref("cancelledStoragePermissionMsg", true);
                statusBannerHolder.refresh();
        }
    }
}
