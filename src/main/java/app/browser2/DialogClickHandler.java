/*
 * Routes a dialog button click to one of four actions chosen by the integer tag fixed at
 * construction, with `object` holding the target and `extra` its argument. Tag 0 opens a URL in a
 * tab and shows a message, tag 1 opens the link stored for a new version, tag 2 excludes a filter
 * item from an adapter and redraws it, and any other tag asks a file listener to create a file.
 * Each branch casts both fields, so the constructor must be given objects of the types that its
 * tag expects.
 */
package app.browser2;

import valnonix.apps.vd.R;

import app.browser.BaseTabController;
import app.model.TrackedItem;
import app.update.notify.NewVersionSettings;
import app.util3.CommonUtils;
import app.main.StartupManager;
import adblock.ui.AdBlockFilterAdapter;
import filepicker.CreateFileListener;

public final class DialogClickHandler implements android.content.DialogInterface.OnClickListener {
    public final Object object;
    /**
     * Selects the branch in onClick; any value other than 0, 1 or 2 falls through to the
     * file-creation default.
     */
    public final int methodId;
    public final Object extra;

    public DialogClickHandler(int methodId, Object object, Object extra) {
        this.methodId = methodId;
        this.object = object;
        this.extra = extra;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        // The pressed button (`which`) and the dialog are ignored, so every button of a dialog
        // using this handler runs the same action.
        switch (methodId) {
            case 0: {
                final BrowserChromeClient chromeClient = (BrowserChromeClient) object;
                final BaseTabController baseTabController = chromeClient.tabs;
                final String url = (String) extra;
                // With a tab already active the URL opens in the foreground, otherwise in the
                // background.
                if (baseTabController.hasActiveTab()) {
                    baseTabController.openForegroundTab(url);
                } else {
                    baseTabController.openBackgroundTab(url);
                }
                com.bumptech.glide.d_2.B0(chromeClient.activity, R.string.browserViewContainerPopUpWindowOpened);
            }
            break;
            case 1: {
                final StartupManager page = (StartupManager) object;
                final NewVersionSettings newVersion = (NewVersionSettings) extra;
                final android.content.Context context = page.host.getActivity();
                // A missing key yields an empty string, which is passed on to the link opener as
                // is.
                final String storeUrl = newVersion.getPreferences().getString("NEW_APP_URL_KEY", "");
                CommonUtils.openPlayStoreLink(context, storeUrl);
            }
            break;
            case 2: {
                com.google.android.material.datepicker.m_2 view = (com.google.android.material.datepicker.m_2) object;
                TrackedItem item = (TrackedItem) extra;
                AdBlockFilterAdapter adapter = (AdBlockFilterAdapter) view.b;
                // The exclusion is recorded before the filter list is recomputed, and the adapter
                // is only told to redraw after both steps.
                adapter.excludedFilters.add(item);
                adapter.filters = adapter.getAvailableFilters();
                adapter.notifyDataSetChanged();
            }
            break;
            // Every tag other than 0, 1 and 2 lands here, so `object` must then be a
            // CreateFileListener and `extra` a String or null.
            default: {
                ((CreateFileListener) object).createFile((String) extra);
            }
            break;
        }
    }

}
