/*
 * Reacts to show and hide events of the browser UI. onShow searches the toolbar holder's views for
 * the one with the URL edit id and makes it visible, and does nothing if none matches. onHide
 * hides the activity's toolbar, so the browser's activity must be a MasterActivity.
 */
package app.browser.startpage;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;
import valnonix.apps.vd.viewcontainer.internal.webbrowser.urledit.UrlEdit;

import app.files.BrowserViewContainer;
import tab.VisibilityListener;

public final class BrowserUiCallback implements VisibilityListener {

    public final BrowserViewContainer browser;

    public BrowserUiCallback(BrowserViewContainer browser) {
        this.browser = browser;
    }

    @Override
    public void onShow() {
        UrlEdit urlEdit = null;
        // toolbarViews is cast to ArrayList, so it must be one at runtime. The loop stops at the
        // first view with a matching id.
        Iterator iterator = ((ArrayList) browser.getToolbarHolder().toolbarViews).iterator();
        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            if (view.getId() == R.id.browserUrlEdit) {
                urlEdit = (UrlEdit) view;
                break;
            }
        }
        if (urlEdit != null) {
            urlEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide() {
        ((MasterActivity) browser.getActivity()).setToolbarShown(false);
    }
}
