package com.google.android.material.datepicker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import adblock.ui.AdBlockFilterAdapter;
import adblock.ui.AdBlockWhitelistAdapter;
import androidx.appcompat.app.AlertDialog;
import actions.ActionRunner;
import app.bookmarks.BookmarkAdapter;
import app.browser.BaseTabController;
import app.browser.model.BrowserEntry;
import app.browser2.DialogClickHandler;
import app.dialog3.MobileDataClickListener;
import app.dialog3.ShowListener;
import app.filebrowser.FileBrowserAdapter;
import app.filebrowser.FileListAdapter;
import app.files.BrowserViewContainer;
import app.files.DownloadsFragment;
import app.pinlock.RecoveryDialogShowListener;
import app.tutorial.BaseSlideFragment;
import dialogs.DialogBuilder;
import downloadbutton.DownloadButtonController;
import feedback.dialog.FeedbackDialogs;
import http.Request;
import storage.AdblockEngine;
import storage.AdblockWhitelist;
import locks.DbLock;
import taskqueue.DatabaseOperation;
import valnonix.apps.libcommon.adblock.activity.AdBlockSettingsForWhiteListActivity;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

/**
 * The app's click listeners, chosen by kind; b is the object the click acts on.
 * 6 tutorial download-folder slide: opens the folder chooser; 9 browser toolbar navigation button
 * (tabs in the drawer): shows or hides the open tabs; 10 bookmark row: opens the bookmark
 * in the current tab and closes the bookmark drawer; 13 toolbar navigation: toggles the start
 * drawer; 15 downloads screen: the add-download dialog; 16 ad-block filter row: asks before
 * removing the filter; 17 whitelist screen: the add-host dialog; 18 whitelist row: removes the
 * host; 20 browser download button: offers the downloads found on the page; 21 and 22 file rows:
 * hand the clicked file to the list's click handler.
 */
public final class m_2 implements View.OnClickListener {

    public final Object b;
    public final int kind;

    public m_2(Object target, int kind) {
        this.b = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 6: {
                BaseSlideFragment slide = (BaseSlideFragment) b;
                slide.slideState = slide.createSlideState();
                new com.bumptech.glide.j_2(slide.requireActivity(), slide.getPageModel(), slide.slideState, true, 9).n();
                return;
            }
            case 9: {
                BrowserViewContainer browser = (BrowserViewContainer) b;
                BaseTabController tabs = browser.tabController;
                if (tabs.isTabBarVisible()) {
                    tabs.hideDrawer();
                } else {
                    tabs.showDrawer();
                }
                browser.hidePanels();
                return;
            }
            case 10: {
                BookmarkAdapter adapter = (BookmarkAdapter) b;
                BrowserEntry bookmark = (BrowserEntry) view.getTag();
                adapter.tabOpener.loadUrlInCurrentTab(bookmark.url);
                // The bookmark panel lives in the end drawer; closeEndDrawer closes it.
                adapter.activity.closeEndDrawer();
                return;
            }
            case 13:
                ((MasterActivity) b).toggleStartDrawer();
                return;
            case 15:
                showAddDownloadDialog((DownloadsFragment) b);
                return;
            case 16: {
                Context context = view.getContext();
                FeedbackDialogs.createTwoButtonDialog(context,
                        R.string.adBlockRemoveFilterDialogTitle,
                        R.string.adBlockRemoveFilterDialogSummary,
                        R.string.adBlockRemoveFilterDialogPositiveButton,
                        R.string.adBlockRemoveFilterDialogNegativeButton,
                        new DialogClickHandler(2, this, view.getTag())).show();
                return;
            }
            case 17:
                showAddHostDialog((AdBlockSettingsForWhiteListActivity) b);
                return;
            case 18:
                removeHost((AdBlockWhitelistAdapter) b, (String) view.getTag());
                return;
            case 20:
                ((DownloadButtonController) b).downloadHelper.showDownloads();
                return;
            case 21:
                ((FileListAdapter) b).selectionMode.onItemClick(view.getTag());
                return;
            default:
                ((FileBrowserAdapter) b).itemClickListener.onItemClick(view.getTag());
        }
    }

    /** The add-download dialog: a URL and a file name; its confirm button starts the download. */
    private static void showAddDownloadDialog(DownloadsFragment fragment) {
        Context context = fragment.requireContext();
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_add_download, null);
        TextInputLayout urlLayout = content.findViewById(R.id.urlInputLayout);
        EditText urlEdit = urlLayout.findViewById(R.id.url);
        EditText fileNameEdit = content.findViewById(R.id.filename);
        DialogBuilder builder = new DialogBuilder(context);
        builder.setTitle(R.string.addDownloadDialogTitle);
        builder.setView(content);
        builder.setPositiveButton(R.string.addDownloadDialogPositiveButton, new MobileDataClickListener(1));
        builder.setNegativeButton(R.string.addDownloadDialogNegativeButton, new MobileDataClickListener(1));
        AlertDialog dialog = builder.create();
        // ShowListener wires the confirm button: the URL field's text is the download address.
        // The origin names no page and no place (the service reads both when it stores the download).
        app.data.NamePair origin = new app.data.NamePair();
        origin.name = "";
        origin.value = "";
        dialog.setOnShowListener(new ShowListener(dialog, fileNameEdit, urlEdit, urlLayout, new Request(""), null,
                fragment.requireActivity(), origin));
        dialog.show();
    }

    /** The dialog that adds a host to the ad-block whitelist; its confirm button validates it. */
    private void showAddHostDialog(AdBlockSettingsForWhiteListActivity activity) {
        View content = LayoutInflater.from(activity).inflate(R.layout.adblock_settings_for_whitelist_add_dialog, null);
        TextInputLayout hostLayout = content.findViewById(R.id.whitelistHostNameInputLayout);
        EditText hostEdit = hostLayout.findViewById(R.id.whitelistHostName);
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(R.string.adBlockWhiteListAddDialogTitle);
        builder.setView(content);
        builder.setPositiveButton(R.string.adBlockWhiteListAddDialogPositiveButton, new MobileDataClickListener(1));
        builder.setNegativeButton(R.string.adBlockWhiteListAddDialogNegativeButton, new MobileDataClickListener(1));
        AlertDialog dialog = builder.create();
        // Mode 1 gives the confirm button DialogClickListener's whitelist branch, which reads this
        // listener (the activity as b) from the runner's target.
        dialog.setOnShowListener(new RecoveryDialogShowListener(dialog, hostEdit, hostLayout, new ActionRunner(this, 0), 1));
        dialog.show();
    }

    /** Removes the host from the whitelist, its store and its table, then reloads the list. */
    private static void removeHost(AdBlockWhitelistAdapter adapter, String host) {
        AdblockWhitelist whitelist = AdblockEngine.getWhitelist();
        synchronized (DbLock.lock) {
            if (whitelist.whitelistRaw.remove(host)) {
                whitelist.rebuildNormalizedWhitelist();
                final String[] args = {host};
                whitelist.dbExecutor.post(new DatabaseOperation() {
                    @Override
                    public void execute(SQLiteDatabase db) {
                        db.delete("adblock_whitelist", "hostname=?", args);
                    }
                });
            }
        }
        adapter.hostnames = AdBlockWhitelistAdapter.loadHostnames();
        adapter.notifyDataSetChanged();
    }
}
