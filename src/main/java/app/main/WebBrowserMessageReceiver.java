/*
 * Receives SHOW_WEB_BROWSER_MSG broadcasts for either fragment, picked by mode: 0 for
 * MainFragment, 1 for MainViewFragment. In mode 1 it first switches to the browser view. Then,
 * when the URL_PARAM extra passes the HTTPS check, it loads that URL into the current tab unless
 * the tab already shows it.
 */
package app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.core.AbstractEncoder;
import app.holders.IntentDispatcher;
import app.files.BrowserViewContainer;

public final class WebBrowserMessageReceiver extends BroadcastReceiver {

    public static final int DEFAULT_KIND = 0;

    public final int mode;
    public final Fragment fragment;

    public WebBrowserMessageReceiver(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final void reset() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored entirely.
        if ("SHOW_WEB_BROWSER_MSG".equals(intent.getAction())) {
            switch (mode) {
                case 1: {
                    MainViewFragment mainView = (MainViewFragment) fragment;
                    mainView.switchView(mainView.browserView);
                    break;
                }
                default: {
                    break;
                }
            }
            Bundle extras = intent.getExtras();
            String url = "";
            // A missing bundle or extra leaves the URL empty, which still goes through the same
            // HTTPS check.
            if (extras != null) {
                url = intent.getExtras().getString("URL_PARAM", "");
            }
            boolean shouldShow = AbstractEncoder.isHttps(url);
            if (shouldShow) {
                switch (mode) {
                    case 0: {
                        BrowserViewContainer view = ((MainFragment) fragment).browser;
                        // Comparing with the current URL avoids reloading a page that is already
                        // open.
                        boolean shouldLoadUrl = !url.equals(view.tabController.getCurrentUrl());
                        if (shouldLoadUrl) {
                            view.tabController.loadUrlInCurrentTab(url);
                        }
                        break;
                    }
                    // Any mode other than 0 is treated as MainViewFragment; while the browser view
                    // has no content, the URL is dropped.
                    default: {
                        IntentDispatcher browserView = ((MainViewFragment) fragment).browserView;
                        if (browserView.hasContent()) {
                            BrowserViewContainer view = (BrowserViewContainer) browserView.content;
                            boolean shouldLoadUrl = !url.equals(view.tabController.getCurrentUrl());
                            if (shouldLoadUrl) {
                                view.tabController.loadUrlInCurrentTab(url);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

}
