/*
 * Hosts the ad-block settings screen. On creation it passes the current page URL from the intent
 * to a preference fragment, which it adds to the content frame only if none is there yet. While
 * the activity lives it watches two preference keys. When ad-block or miner-block is switched and
 * its feature flag reports enabled, it starts a filter-list download if that engine has no filter
 * lists. Turning miner blocking off also shows a warning dialog unless one was already recorded as
 * shown. The nested fragment inflates the preference screen and wires its click and insets
 * handlers.
 */
package valnonix.apps.libcommon.adblock.activity;

import app.fetch.ExecutorPools;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import adfilter.FilterSet;

import app.core.AbstractEncoder;

import app.main.ColorUtils;

import androidx.appcompat.app.AppCompatActivity;
import app.task.TaskCallback;

import androidx.preference.PreferenceFragmentCompat;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.ui.TaggedWrapper;

import valnonix.apps.vd.R;

import androidx.core.view.ViewCompat;

import ui.dialog.DialogState;

import feedback.dialog.FeedbackDialogs;

import features.AdBlockFeatureFlags;
import features.MinerFeatureFlags;

import app.multi.TypedHolder;

import adblock.ui.AdBlockSettingsPreferenceClickListener;

import adblock2.FilterListUpdater;

import app.App;

import in.DialogClickHandler;

public class AdBlockSettingsActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /** Flags the ad-block settings screen is started with; none are set. */
    public static final int DEFAULT_FLAG = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AbstractEncoder.applyEdgeToEdge(this);
        super.onCreate(savedInstanceState);

        final Fragment settingsFragment;
        {
            final Bundle intentExtras = this.getIntent().getExtras();
            // Missing extras and a missing key both end up as an empty string, so the fragment
            // always receives a non-null URL argument.
            final String currentPageUrlString = intentExtras != null ? intentExtras.getString("CURRENT_PAGE_URL_PARAM") : null;
            final String currentPageUrl = currentPageUrlString != null ? currentPageUrlString : "";
            // The fragment is built on every onCreate, even when a restored one already exists and
            // this instance is then discarded.
            settingsFragment = new AdBlockSettingsFragment();
            final Bundle bundle = new Bundle();
            bundle.putString("CURRENT_PAGE_URL_PARAM", currentPageUrl);
            settingsFragment.setArguments(bundle);
        }
        ColorUtils.setupContentView(this, R.layout.settings_activity);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final boolean containsSettings = fragmentManager.findFragmentById(R.id.settingsContentFrame) != null;
        // After recreation the FragmentManager restores the earlier fragment into the frame, and
        // adding another would stack a second copy.
        if (!containsSettings) {
            final FragmentTransaction settingsFragmentTransaction = fragmentManager.beginTransaction();
            settingsFragmentTransaction.add(R.id.settingsContentFrame, settingsFragment, null);
            settingsFragmentTransaction.commit();
        }

        // Registered here and removed only in onDestroy, so changes made while the screen is
        // stopped are still handled.
        App.preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        App.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled = ColorUtils.handleOptionsItem(this, item);
        return handled || super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key, as on a full clear, matches neither setting.
        if (key == null) return;
        if (key.equals("adBlockEnable")) {
            // task.storage must be the ad-block engine (a TypedHolder), or the cast below throws.
            final TaskCallback task = new TaskCallback(25);

            if (AdBlockFeatureFlags.isEnabled()) {
                final TypedHolder store = (TypedHolder) task.storage;
                final ReentrantReadWriteLock lock = (ReentrantReadWriteLock) store.secondary;
                final boolean hasFilters;
                try {
                    // The read lock is held only while the list size is read and is released in
                    // the finally block.
                    lock.readLock().lock();
                    hasFilters = ((FilterSet) store.primary).filterLists.size() > 0;
                } finally {
                    lock.readLock().unlock();
                }

                // Only an empty filter set triggers a download; for example with 0 filter lists
                // hasFilters is false and a FilterListUpdater is queued on the default executor.
                if (!hasFilters) {
                    // This branch passes 0 to the updater, while the miner branch passes 2.
                    new FilterListUpdater(0).executeOnExecutor(ExecutorPools.defaultExecutor);
                }
            }
        } else if (key.equals("minerBlockEnable")) {
            // task.storage must be the miner engine (a TypedHolder), or the cast below throws.
            final TaskCallback task = new TaskCallback(26);

            if (MinerFeatureFlags.isEnabled()) {
                final TypedHolder store = (TypedHolder) task.storage;
                final ReentrantReadWriteLock lock = (ReentrantReadWriteLock) store.secondary;
                final boolean hasFilters;
                try {
                    lock.readLock().lock();
                    hasFilters = ((FilterSet) store.primary).filterLists.size() > 0;
                } finally {
                    lock.readLock().unlock();
                }

                if (!hasFilters) {
                    // Same check as the ad-block branch, on the miner engine's filter set.
                    new FilterListUpdater(2).executeOnExecutor(ExecutorPools.defaultExecutor);
                }
            }

            // The feature-flag work above still runs, but no dialog is shown for an activity that
            // is finishing or destroyed.
            if (isFinishing() || isDestroyed()) return;

            // The warning appears only when the miner feature flag is off and
            // wasMinerBlockDisableDialogShown is not yet true.
            if (!MinerFeatureFlags.isEnabled() && !DialogState.dialogState.getBooleanPref("wasMinerBlockDisableDialogShown", false)) {
                FeedbackDialogs.createDialogWithListener(
                        this,
                        R.string.minerBlockDisableWarningDialogTitle,
                        R.string.minerBlockDisableWarningDialogSummary,
                        new DialogClickHandler(2)
                ).show();
            }
        }
    }

    /**
     * Preference fragment for the screen; it is created in the activity, which sets its URL
     * argument.
     */
    public static class AdBlockSettingsFragment extends PreferenceFragmentCompat {

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The preference manager is set in super.onCreate. Calling this earlier throws.
            if (getPreferenceManager() == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            // Inflating with the current screen as root merges settings_adblock into it rather
            // than replacing it.
            setPreferenceScreen(getPreferenceManager().inflateFromResource(requireContext(), R.xml.settings_adblock, getPreferenceScreen()));

            // findPreference returns null for an absent key, so these three keys must exist in
            // settings_adblock or the setter throws.
            final Preference filterListUpdate = getPreferenceScreen().findPreference("adBlockFilterListUpdate");
            //noinspection DataFlowIssue
            filterListUpdate.setOnPreferenceClickListener(new AdBlockSettingsPreferenceClickListener(this, 1));

            final Preference whiteList = getPreferenceScreen().findPreference("adBlockWhiteList");
            //noinspection DataFlowIssue
            whiteList.setOnPreferenceClickListener(new AdBlockSettingsPreferenceClickListener(this, 2));

            final Preference filterListManage = getPreferenceScreen().findPreference("adBlockFilterListManage");
            //noinspection DataFlowIssue
            filterListManage.setOnPreferenceClickListener(new AdBlockSettingsPreferenceClickListener(this, 3));
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View mainView = super.onCreateView(inflater, container, savedInstanceState);

            // Code 0 of the same listener class serves as the insets callback, wrapped in a
            // TaggedWrapper before it is attached to the root view.
            final AdBlockSettingsPreferenceClickListener insetsCallback = new AdBlockSettingsPreferenceClickListener(this, 0);
            final TaggedWrapper listener = new TaggedWrapper(insetsCallback, 2);
            ViewCompat.setOnApplyWindowInsetsListener(mainView, listener);

            return mainView;
        }
    }
}
