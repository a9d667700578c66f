/*
 * Handles clicks on ad-block settings preferences, on behalf of the settings fragment, with the
 * action code given at construction choosing the behaviour. Action 1 starts a manual filter-list
 * update when a network is available. Action 2 opens the whitelist screen carrying the current
 * page URL, and every other code opens the filter-list screen. The fragment's list view is also
 * handed out through RecyclerViewProvider. Each branch calls requireContext, so the fragment must
 * be attached when a click arrives.
 */
package adblock.ui;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.bridge.AdBridge;
import app.fetch.ExecutorPools;
import app.list.RecyclerViewProvider;
import features.AdBlockFeatureFlags;
import app.store.QueueStorage;
import features.MinerFeatureFlags;
import app.multi.TypedHolder;
import app.task.TaskCallback;
import adblock2.FilterListUpdater;

import valnonix.apps.libcommon.adblock.activity.AdBlockSettingsActivity;
import valnonix.apps.libcommon.adblock.activity.AdBlockSettingsForFiltersActivity;
import valnonix.apps.libcommon.adblock.activity.AdBlockSettingsForWhiteListActivity;
import valnonix.apps.vd.R;

public final class AdBlockSettingsPreferenceClickListener implements RecyclerViewProvider, Preference.OnPreferenceClickListener {
    // Selects which preference action this listener performs
    public final int action;
    public final AdBlockSettingsActivity.AdBlockSettingsFragment settingsFragment;

    public AdBlockSettingsPreferenceClickListener(AdBlockSettingsActivity.AdBlockSettingsFragment adBlockSettingsFragment, int i) {
        this.action = i;
        this.settingsFragment = adBlockSettingsFragment;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.settingsFragment.getListView();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Fragment fragment = this.settingsFragment;
        switch (this.action) {
            case 1: {
                // Manual update of the filter lists
                fragment.getClass();
                AdBridge adBridge = new AdBridge(6);
                // Without a network, only the no-connection message is shown and no updater
                // starts.
                if (!adBridge.isNetworkAvailable()) {
                    com.bumptech.glide.d_2.C0(fragment.requireContext(), 1,
                            android.support.v4.media.session.b_2.H(R.string.adBlockFilterListManualUpdateNoConnectionMsg));
                } else {
                    TaskCallback taskCallback = new TaskCallback(25);
                    ((QueueStorage) taskCallback.target).getClass();
                    // Each updater runs on the shared default executor, gated by its own feature
                    // flag, so either, both or none may start.
                    if (AdBlockFeatureFlags.isEnabled()) {
                        new FilterListUpdater(1).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                    }
                    TaskCallback secondTaskCallback = new TaskCallback(26);
                    ((TypedHolder) secondTaskCallback.target).getClass();
                    if (MinerFeatureFlags.isEnabled()) {
                        new FilterListUpdater(3).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                    }
                    // The scheduled message is shown even when both flags are off and nothing was
                    // started.
                    com.bumptech.glide.d_2.B0(fragment.requireContext(),
                            R.string.adBlockFilterListManualUpdateScheduledUpdateMsg);
                }
                // Returning true tells the preference framework the click was handled.
                return true;
            }
            case 2: {
                Context context = fragment.requireContext();
                BaseBundle arguments = fragment.getArguments();
                // The empty-string default keeps the extra non-null: missing arguments and a
                // missing key both end up as "".
                String currentPageUrl = "";
                String argumentUrl = arguments != null ? arguments.getString("CURRENT_PAGE_URL_PARAM") : currentPageUrl;
                if (argumentUrl != null) {
                    currentPageUrl = argumentUrl;
                }
                int defaultFlag = AdBlockSettingsForWhiteListActivity.DEFAULT_FLAG;
                Intent intent = new Intent(context, AdBlockSettingsForWhiteListActivity.class);
                Bundle bundle = new Bundle();
                // The URL is passed on under the same key it was read from.
                bundle.putString("CURRENT_PAGE_URL_PARAM", currentPageUrl);
                intent.putExtras(bundle);
                context.startActivity(intent);
                return true;
            }
            default: {
                Context context = fragment.requireContext();
                int defaultFlag = AdBlockSettingsForFiltersActivity.DEFAULT_FLAG;
                // Unlike action 2, no extras are attached to this intent.
                Intent intent = new Intent(context, AdBlockSettingsForFiltersActivity.class);
                context.startActivity(intent);
                return true;
            }
        }
    }
}
