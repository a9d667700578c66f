/*
 * Handles a menu for a single address held in target. By index it opens the address in a
 * background tab, loads it in the current tab, copies it, previews it in a WebView dialog along
 * with the current page URL, or shares it. The caller sets store and target before a click, and
 * other indices do nothing.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import app.browser.BaseTabController;

import app.util3.CommonUtils;

import app.util.ContextUtils;

public final class ShareClickListener extends ActionClickListener {

    public BaseTabController store;

    public String target;

    @Override
    public void onClick(DialogInterface noUse, int which) {
        BaseTabController store  =  this.store;
        String target  = this.target;
        switch  (which) {
                     case 0: {
                store.openBackgroundTab(target);
                break;
            }
            case 1: {
                store.loadUrlInCurrentTab(target);
                break;
            }
            case 2: {
                copyToClipboard(target);
                break;
            }
            case 3: {
                Activity context = activity;
                ContextUtils.showWebViewDialog(context, target, store.getCurrentUrl());
                break;
            }
            case 4: {
                Activity activity = this.activity;
                CommonUtils.shareLink(activity, target);
                break;
            }
        }
    }

    public ShareClickListener(Activity activity) {
        super(activity);
    }
}
