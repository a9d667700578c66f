/*
 * Runs a start page that switches between a placeholder text field and the real URL editor, and
 * hosts a draggable shortcuts list and a native ad frame. The constructor wires the views and
 * builds the shortcuts adapter and the ad loader. refresh attaches the key listener and the ad
 * listener and hides the editor, and onHide detaches the key listener and shows the editor.
 * setEditorVisible is the one toggle for the two fields, focus, keyboard and adapter mode. onShow
 * releases the adapter and the ad loader and sets both fields to null, so it has to be the last
 * call that uses them.
 */
package app.browser.startpage;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ads3.AdChain;
import ads3.AdManager;

import app.App;
import app.bookmarks.TaggedHolder;
import app.browser.SearchTextWatcher;
import callbacks.AdapterCallback;
import lists.ListUtils;
import app.files.BrowserViewContainer;
import adblock.FilterResult;
import urls.ColorUtils;
import bo.m_2;
import app.shortcuts.ShortcutsAdapter;
import app.util.ContextUtils;

import com.google.android.material.chip.Chip;

import storage.AdblockEngine;

import java.util.ArrayList;

import valnonix.apps.vd.R;
import valnonix.apps.vd.viewcontainer.internal.webbrowser.urledit.UrlEdit;

public final class StartPageViewController extends AuxView {

    public final UrlEdit blankUrlEdit;
    public ShortcutsAdapter shortcutsAdapter;
    public final ItemTouchHelper shortcutsTouchHelper;
    /**
     * The same instance is added in refresh and removed in onHide, so removal finds the object
     * that was added.
     */
    public final ActionHandler visibilityListener = new ActionHandler(this, 2);
    public final BrowserViewContainer host;
    /**
     * Created only when the drawer mode reads as 2, and otherwise stays null.
     */
    public TaggedHolder adjustedSpeedChip;
    public NativeBannerLoader adHolder;

    public StartPageViewController(BrowserViewContainer host, UrlEdit urlEdit) {
        super(host, R.layout.browser_vc_aux_view_start_page, urlEdit);

        this.host = host;
        view.findViewById(R.id.startPageScrollContainer)
            .setOnTouchListener(new TouchDismissListener(this, 0));

        // The placeholder field is shown while the real editor is hidden; tapping it opens the
        // editor.
        blankUrlEdit = view.findViewById(R.id.startPageUrlEditBlank);
        blankUrlEdit.setOnClickListener(v -> setEditorVisible(true));

        blankUrlEdit.addTextChangedListener(new SearchTextWatcher(this, 3));

        ComponentActivity activity = host.getActivity();
        // Fields are assigned before init runs. Mode 1 is the plain display that setEditorVisible
        // and reset return to, and registered false matches the check in onShow.
        ShortcutsAdapter shortcutsAdapter = new ShortcutsAdapter();
        shortcutsAdapter.items = new ArrayList<>();
        shortcutsAdapter.itemBuffer = new ArrayList<>(16);
        shortcutsAdapter.callback = new AdapterCallback(shortcutsAdapter);
        shortcutsAdapter.mode = 1;
        shortcutsAdapter.registered = false;
        shortcutsAdapter.activity = activity;
        shortcutsAdapter.rootView = view;
        shortcutsAdapter.controller = this;
        shortcutsAdapter.init();
        this.shortcutsAdapter = shortcutsAdapter;

        RecyclerView shortcutsContainer = view.findViewById(R.id.startPageShortCuts);
        shortcutsContainer.setAdapter(this.shortcutsAdapter);

        shortcutsTouchHelper = new ItemTouchHelper(new m_2(0));
        shortcutsTouchHelper.attachToRecyclerView(shortcutsContainer);

        NativeBannerLoader adHolder = new NativeBannerLoader();
        // loaded true means refresh has not yet attached this loader. The first refresh adds it as
        // a listener and clears the flag, so later refreshes skip that step.
        adHolder.loaded = true;
        adHolder.container = view.findViewById(R.id.adContainerAdFrame);
        this.adHolder = adHolder;

        // Stays 1 if the lookup throws; only a value of 2 creates the tutorial chip.
        int drawerMode = 1;
        try {
            drawerMode = ListUtils.getDrawerMode("DRAWER");
        } catch (Exception e) {
            // keep the default mode
        }

        if (drawerMode == 2) {
            adjustedSpeedChip = new TaggedHolder(view);

            // The "AppTutorial" preferences are opened once and cached in a static field for later
            // calls.
            if (com.bumptech.glide.d_2.d == null) {
                com.bumptech.glide.d_2.d = App.context.getSharedPreferences("AppTutorial", 0);
            }

            // The flag defaults to false, so the chip stays visible until the dismissal key is
            // stored as true.
            if (!com.bumptech.glide.d_2.d.getBoolean("WAS_TUTORIAL_BUTTON_DISMISSED_KEY", false)) {
                ((Chip) adjustedSpeedChip.value).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final boolean shouldShowUrlEdit() {
        // The editor counts as shown when the adapter is in mode 2 or the URL editor is visible.
        return shortcutsAdapter.mode == 2 || urlEdit.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void restoreFocus() {
        // The placeholder drops its focus before the base class restores focus.
        blankUrlEdit.clearFocus();
        super.restoreFocus();
    }

    @Override
    public final String getPageUrl() {
        return "about:blank";
    }

    @Override
    public final String getAssetUrl() {
        return "file:///android_asset/empty.html";
    }

    @Override
    public final String getBaseUrl() {
        return "about:blank";
    }

    @Override
    public final boolean matchesUrl(String url) {
        return ColorUtils.isStartPageUrl(url);
    }

    /**
     * Filter results have no effect on this page.
     */
    @Override
    public final void setFilterData(FilterResult result) {
    }

    @Override
    public final void refresh() {
        if (adHolder != null) {
            if (adHolder.loaded) {
                AdManager.getInstance().addListener(adHolder);

                // Banners are loaded again only when the manager reports its ads as expired.
                if (AdManager.getInstance().expired) {
                    adHolder.loadBanners();
                }
            }

            adHolder.loaded = false;
        }

        ((ArrayList) urlEdit.keyListener.listeners).add(visibilityListener);
        // ArrayList keeps duplicates, and remove takes out only one copy, so refresh and onHide
        // are meant to alternate.
        setEditorVisible(false);
    }

    @Override
    public final void onHide() {
        ((ArrayList) urlEdit.keyListener.listeners).remove(visibilityListener);
        setEditorVisible(true);
    }

    @Override
    public final void onShow() {
        ShortcutsAdapter adapter = shortcutsAdapter;
        // The registered check and its reset happen under the adapter's lock, so the store
        // listener is removed at most once.
        synchronized (adapter) {
            if (adapter.registered) {
                AdblockEngine.getShortcutStore().removeListener(adapter);
                adapter.registered = false;
            }
        }

        shortcutsAdapter = null;

        NativeBannerLoader adHolder = this.adHolder;
        AdChain adChain = adHolder.adLoader;
        if (adChain != null) {
            adChain.destroy();
        }

        // Drops the loader from the manager's listeners, matching the addListener call in refresh.
        AdManager.getInstance().listeners.remove(adHolder);

        this.adHolder = null;
    }

    @Override
    public final void reset() {
        // Backing out goes one step at a time. In mode 2 the adapter only returns to mode 1.
        // Otherwise, a visible editor is hidden.
        ShortcutsAdapter adapter = shortcutsAdapter;
        int mode = adapter.mode;
        if (mode == 2) {
            adapter.mode = 1;
            adapter.notifyDataSetChanged();
        } else {
            if (urlEdit.getVisibility() == View.VISIBLE) {
                setEditorVisible(false);
            }
        }
    }

    public final void setEditorVisible(boolean isText) {
        // Asking for the state already in place returns early, without clearing either field or
        // touching focus.
        if (isText && urlEdit.getVisibility() == View.VISIBLE) {
            return;
        }

        if (!isText && urlEdit.getVisibility() != View.VISIBLE) {
            return;
        }

        int visibility = isText ? View.VISIBLE : View.GONE;
        urlEdit.setVisibility(visibility);
        // The placeholder always takes the opposite visibility of the editor.
        blankUrlEdit.setVisibility(isText ? View.GONE : View.VISIBLE);

        if (isText) {
            urlEdit.requestFocus();
            ContextUtils.scheduleViewAction(urlEdit);
        } else {
            urlEdit.clearFocus();
            // Hiding the editor also dismisses the soft keyboard.
            ContextUtils.hideKeyboard(urlEdit);
        }

        // Both fields are emptied on every switch, so text does not carry over between them.
        urlEdit.setUrlSilent("");
        blankUrlEdit.setUrlSilent("");
        ShortcutsAdapter adapter = shortcutsAdapter;
        // The list is refreshed only when the mode actually changes back to 1.
        if (adapter.mode != 1) {
            adapter.mode = 1;
            adapter.notifyDataSetChanged();
        }
    }
}
