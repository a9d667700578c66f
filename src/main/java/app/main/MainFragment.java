/*
 * Fragment that hosts one browser view container and wires it to start-up work shared with other
 * screens. StartupManager is registered in onCreate with this fragment as preference listener and
 * unregistered in onDestroy; onStart registers its local receiver and onStop removes it again.
 * Start-view extras naming the file or download view are forwarded to a new activity instead of
 * being shown here. Changed browser preferences are applied straight to the container and its
 * tabs.
 */
package app.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.App;
import app.bookmarks.TaggedHolder;
import app.files.BrowserViewContainer;
import app.settings.AppSettings;
import tabs.BrowserTab;
import app.ui.BrowserActivityBase;

import java.util.ArrayList;

import viewcontroller.ViewControllerFragment;

public class MainFragment extends ViewControllerFragment implements IntentRoutable, SharedPreferences.OnSharedPreferenceChangeListener {

    public final StartupManager receiverHelper;
    public final BrowserViewContainer browser;

    public MainFragment() {
        // Mode 0 makes the receiver treat this fragment as a MainFragment and load incoming URLs
        // into the browser field directly.
        receiverHelper = new StartupManager(new WebBrowserMessageReceiver(this, 0), new TaggedHolder(this, 20));
        browser = new BrowserViewContainer();
    }

    @Override
    public final void handleIntent(Intent i) {
        openStartView(i);
    }

    @Override
    public final BrowserViewContainer getViewController() {
        return browser;
    }

    // File and download views are opened in a separate activity
    public final void openStartView(Intent i) {
        // Defaulting to an empty string keeps the equals checks below from throwing when the extra
        // or the whole extras bundle is absent.
        String startView = "";
        if (i.getExtras() != null) {
            startView = i.getExtras().getString("APP_START_VIEW", "");
        }
        boolean startViewIsFileOrDownloadView = false;
        if (startView.equals("SHOW_FILE_VIEW_PARAM") || startView.equals("SHOW_DOWNLOAD_VIEW_PARAM")) {
            startViewIsFileOrDownloadView = true;
        }
        if (startViewIsFileOrDownloadView) {
            String intentStartView = null;
            if (i.getExtras() != null) {
                intentStartView = i.getExtras().getString("APP_START_VIEW");
            }
            // For example, APP_START_VIEW set to SHOW_DOWNLOAD_VIEW_PARAM starts a new activity
            // built from that same value; any other value leaves this fragment as it is.
            Context ctx = this.requireContext();
            ctx.startActivity(BrowserActivityBase.createIntent(ctx, intentStartView, ""));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Also subscribes this fragment to preference changes, which only the unregister call in
        // onDestroy undoes.
        receiverHelper.register(this);
        TaggedHolder preferences = AppSettings.preferences;
        if (!preferences.getBooleanPref("wasApplicationMainViewShowed", false)) {
            preferences.putBooleanPref("wasApplicationMainViewShowed", true);
        }
        Intent i2 = this.requireActivity().getIntent();
        openStartView(i2);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        receiverHelper.unregister(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A null key is delivered when preferences are cleared as a whole; none of the settings
        // below react to that.
        if (key == null) {
            return;
        }
        if (key.equals("webContentDarkening")) {
            for (BrowserTab t : (ArrayList<BrowserTab>) browser.tabController.tabs) {
                t.refreshDarkening();
            }
        } else if (key.equals("browserUserAgent")) {
            browser.applyUserAgent();
        } else if (key.equals("browserSaveTabs")) {
            browser.saveIncognitoTabs();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        receiverHelper.showBatteryOptimizationDialog();
    }

    @Override
    public final void onStop() {
        super.onStop();
        App.unregisterLocalReceiver(receiverHelper.consentManager);
    }

}
