/*
 * Acts on the item picked in a link context menu, with mode selecting one of two item layouts.
 * Mode 0 serves a menu with two addresses, url and text, and offers tabs, loading, copying, a
 * preview dialog, sharing and playback. Any other mode serves a shorter menu for url alone, where
 * text is only copied. The caller sets the public fields store, url and text before a click, and
 * store must be non-null for items that open tabs or read the current URL.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import app.browser.BaseTabController;

import app.util3.CommonUtils;

import app.util.ContextUtils;

public final class ContextMenuListener extends ActionClickListener {
    /**
     * Set by whoever builds the menu. These fields are read only at click time, so they must be
     * assigned before the dialog is shown.
     */
    public BaseTabController store;
    public String url, text;

    public ContextMenuListener(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    public final int mode;

    @Override
    public void onClick(DialogInterface noUse, int which) {
        // Mode 0 uses the nine-item layout (indices 0 to 8), and any other mode uses the six-item
        // layout (0 to 5). An index outside the range matches no case and does nothing.
        switch (mode) {
            default: {
                BaseTabController store  =  this.store;
                String url = this .url;
                switch  (which) {
                    // Case indices follow the order of the items shown for this mode, so adding or
                    // reordering menu items means shifting these cases.
                    case 0: {
                        store.openBackgroundTab(url);
                        break;
                    }
                    case 1: {
                          copyToClipboard(url);
                        break;
                    }
                    case 2: {
                          copyToClipboard(text);
                        break;
                    }
                    case 3: {
                         Activity   context = activity;
                         String   target   =    url;
                        // The preview dialog also receives the current page URL from the tab
                        // controller.
                        ContextUtils.showWebViewDialog(context, target, store.getCurrentUrl());
                        break;
                    }
                    case 4: {
                        CommonUtils.shareLink(activity, url);
                        break;
                    }
                    case 5: {
                         Activity   activity = this.activity;
                         String  str  =   url;
                        CommonUtils.playVideoUrl(activity, str);
                        break;
                    }
                }
                return;
            }
            case 0: {
                BaseTabController store        =  this.store;
                String link        =   url;
                   Activity   activity     = this.activity;
                // In this layout, text holds a second address, which is used for opening, loading,
                // copying and previewing, not just copying.
                String          targetUrl   =   text;
                switch (which) {

                    case 0: {
                           store.openBackgroundTab(link);
                        break;
                    }
                    // Indices 1, 2, 4 and 6 act on the second address, and the others act on link.
                    case 1: {
                        store.openBackgroundTab(targetUrl);
                        break;
                    }
                    case 2: {
                        store.loadUrlInCurrentTab(targetUrl);
                        break;
                    }
                    case 3: {
                            copyToClipboard(link);
                        break;
                    }
                    case 4: {
                           copyToClipboard(targetUrl);
                        break;
                    }
                    case 5: {
                        ContextUtils.showWebViewDialog(activity, link, store.getCurrentUrl());
                        break;
                    }
                    case 6: {
                        ContextUtils.showWebViewDialog(activity, targetUrl, store.getCurrentUrl());
                        break;
                    }
                    case 7: {
                        CommonUtils.shareLink(activity, link);
                        break;
                    }
                    case 8: {
                        CommonUtils.playVideoUrl(activity, link);
                    }
                }
            }
        }
    }
}
