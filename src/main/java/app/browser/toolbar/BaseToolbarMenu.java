/*
 * Builds the browser toolbar's popup menu and refreshes its items from live state each time the
 * popup is shown. onPopupShown reads the tab controller held in owner2 for the current URL, the
 * current tab and the overlay view, and reads the bookmark store and app settings. It then sets
 * the bookmark icon, shows or hides the shortcut, history and dark-mode rows, sets the check
 * icons, and sets the enabled state and alpha of the rows. Subclasses supply the layout, the item
 * ids and initMenuItems.
 */
package app.browser.toolbar;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import androidx.webkit.WebViewFeature;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import app.browser.BaseTabController;
import app.browser.UrlBarTab;

import storage.AdblockEngine;
import storage.BookmarkStore;

import locks.DbLock;

import app.browser.model.BrowserEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import valnonix.apps.vd.R;

import app.bookmarks.TaggedHolder;

import lists.ListUtils;

import app.files.BrowserViewContainer;

import ui.popup.PopupMenuHolder;

import app.settings.AppSettings;

import urls.ColorUtils;

import app.App;

import flags.IntFlags;

import app.util.ContextUtils;

public abstract class BaseToolbarMenu extends PopupMenuHolder {
    // Items that are disabled while the tab's overlay view is shown.
    public static final List menuItemIds;
    /**
     * Tab controller that onPopupShown queries for the current URL, the current tab and
     * auxViewContainer.
     */
    public final BaseTabController owner2;

    static {
        Object[] ids = {R.id.reload, R.id.addRemoveBookmark, R.id.addShortCut, R.id.search};
        ArrayList list = new ArrayList<>(4);
        Object id;
        for (int index = 0; index < 4; index = ListUtils.addAndAdvance(id, list, id, index, 1)) {
            id = ids[index];
        }
        menuItemIds = Collections.unmodifiableList(list);
    }

    /**
     * The toolbar and container go to PopupMenuHolder; only the tab controller is kept here.
     */
    public BaseToolbarMenu(MaterialToolbar materialToolbar, BaseTabController baseTabController, BrowserViewContainer browserViewContainer) {
        super(materialToolbar, browserViewContainer);
        this.owner2 = baseTabController;
    }

    /**
     * Every row looked up below is dereferenced without a null check, so the subclass layout must
     * contain each of these ids and every id in menuItemIds.
     */
    @Override
    public void onPopupShown(View view) {
        ImageButton bookmarkButton = (ImageButton) view.findViewById(R.id.addRemoveBookmark);
        BookmarkStore bookmarkStore = AdblockEngine.getBookmarkStore();
        BaseTabController baseTabController = this.owner2;
        String url = baseTabController.getCurrentUrl();
        boolean z = false;
        int bookmarkIcon;
        // The bookmark cache is read while holding DbLock.LOCK. A cache entry named by the current
        // URL selects the remove icon, and no entry selects the add icon.
        synchronized (DbLock.LOCK) {
            BrowserEntry entry = bookmarkStore.cache.findByName(url);
            bookmarkIcon = entry != null ? R.drawable.ic_remove_bookmark_black_24dp : R.drawable.ic_add_bookmark_black_24dp;
        }
        bookmarkButton.setImageResource(bookmarkIcon);
        ((TextView) view.findViewById(R.id.addShortCut)).setVisibility(ColorUtils.supportsShortcuts(App.context) ? View.VISIBLE : View.GONE);
        TextView historyItem = (TextView) view.findViewById(R.id.history);
        String historySizeDefault = AppSettings.browserHistorySizeDefault;
        TaggedHolder prefs = AppSettings.preferences;
        // The history row is shown only when the stored history size is above zero, so a setting
        // of 0 hides it entirely.
        historyItem.setVisibility(prefs.getIntPref("browserHistorySize", historySizeDefault) > 0 ? View.VISIBLE : View.GONE);
        TextView darkModeItem = (TextView) view.findViewById(R.id.darkMode);
        // 0x30 masks the night mode bits of uiMode; 32 means night mode is on.
        int nightMode = darkModeItem.getResources().getConfiguration().uiMode & 0x30;
        // The desktop-mode check starts unchecked and is switched to checked further down.
        int desktopModeIcon = R.drawable.ic_checkbox_black_24dp;
        // The toggle appears only in night mode and only when the WebView supports forced
        // darkening.
        if (nightMode == 32 && App.isFeatureEnabled(WebViewFeature.FORCE_DARK)) {
            darkModeItem.setVisibility(View.VISIBLE);
            int darkModeIcon;
            // Shows the checked box when the webContentDarkening preference is true;
            // AppSettings.algorithmicWebContentDarkening is the default when it is unset.
            if (prefs.getBooleanPref("webContentDarkening", AppSettings.algorithmicWebContentDarkening)) {
                darkModeIcon = R.drawable.ic_checkbox_checked_black_24dp;
            } else {
                darkModeIcon = R.drawable.ic_checkbox_black_24dp;
            }
            if (darkModeIcon != -1) {
                Drawable drawable = ContextUtils.getDrawable(darkModeItem.getContext(), darkModeIcon);
                if (drawable != null) {
                    // Only slot 2, the end drawable, is replaced. The start, top and bottom
                    // drawables are passed back unchanged so the row keeps its other icons.
                    Drawable[] compoundDrawablesRelative = darkModeItem.getCompoundDrawablesRelative();
                    compoundDrawablesRelative[2] = drawable;
                    darkModeItem.setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawablesRelative[0],
                            compoundDrawablesRelative[1], drawable, compoundDrawablesRelative[3]);
                }
            }
        } else {
            darkModeItem.setVisibility(View.GONE);
        }
        TextView desktopModeItem = (TextView) view.findViewById(R.id.desktopMode);
        // Switches to the checked icon when IntFlags.matches reports the browser user-agent
        // setting against 5.
        if (IntFlags.matches(AppSettings.getBrowserUserAgent(), 5)) {
            desktopModeIcon = R.drawable.ic_checkbox_checked_black_24dp;
        }
        if (desktopModeIcon != -1) {
            Drawable drawable = ContextUtils.getDrawable(desktopModeItem.getContext(), desktopModeIcon);
            if (drawable != null) {
                Drawable[] compoundDrawablesRelative = desktopModeItem.getCompoundDrawablesRelative();
                compoundDrawablesRelative[2] = drawable;
                desktopModeItem.setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawablesRelative[0],
                        compoundDrawablesRelative[1], drawable, compoundDrawablesRelative[3]);
            }
        }
        // While the tab's auxViewContainer is visible, each row in menuItemIds is disabled and
        // dimmed. Otherwise each is enabled at full alpha.
        boolean overlayVisible = baseTabController.auxViewContainer.getVisibility() == View.VISIBLE;
        boolean enabled = !overlayVisible;
        Iterator iterator = menuItemIds.iterator();
        while (iterator.hasNext()) {
            View item = view.findViewById((Integer) iterator.next());
            float alpha = 1.0F;
            if (overlayVisible) {
                TypedValue typedValue = new TypedValue();
                // The dimmed alpha is a float read from the R.dimen.disabledColorAlpha resource,
                // with resolveRefs true. It is looked up again for each row.
                App.context.getResources().getValue(R.dimen.disabledColorAlpha, typedValue, true);
                alpha = typedValue.getFloat();
            }
            item.setAlpha(alpha);
            item.setEnabled(enabled);
        }
        View forwardItem = view.findViewById(R.id.forward);
        UrlBarTab currentTab = baseTabController.getCurrentTab();
        // Forward is enabled only when a current tab exists and its delegate can go forward. A
        // null tab leaves forward disabled and dimmed.
        if (currentTab != null && currentTab.delegate.canGoForward()) {
            z = true;
        }
        float f = 1.0F;
        if (!z) {
            TypedValue typedValue = new TypedValue();
            App.context.getResources().getValue(R.dimen.disabledColorAlpha, typedValue, true);
            f = typedValue.getFloat();
        }
        forwardItem.setAlpha(f);
        forwardItem.setEnabled(z);
    }

    /**
     * Subclass hook for setting up menu rows; BaseToolbarMenu itself never calls it.
     */
    public abstract void initMenuItems();

    @Override
    public View getContainerView() {
        // Returns the anchorView held by PopupMenuHolder as the container.
        return anchorView;
    }

    /** Only tab rows are tinted (PopupMenuHolder.updateColors); a menu keeps its theme colours. */
    @Override
    public void applyTint(android.content.res.ColorStateList tint) {
    }
}
