/*
 * Routes WebView chrome events to the host activity and shared browser state. Console messages are
 * logged, popups get a fresh AppWebView, geolocation prompts follow a stored preference, progress
 * drives a bar and a listener, titles go to the owning tab, file choosers launch a picker, and
 * custom views enter or leave fullscreen. Each callback dereferences the public fields without
 * null checks, so they must be set before the WebView reports events. On fullscreen entry, the
 * earlier toolbar, system bar and drawer state is saved in fullscreenState.
 */
package app.browser2;

import android.content.ActivityNotFoundException;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.applovin.impl.h8_2;

import fullscreen.FileContext;

import components.ComponentContainer;
import dialogs.DialogBuilder;
import app.compat.InsetsCompat;
import flags.IntFlags;
import json.FileChooser;
import app.analytics.AnalyticsReporter;
import app.browser.BaseTabController;
import app.browser.UrlBarTab;
import app.media3.SystemUiState;
import app.settings.AppSettings;
import app.core.AbstractEncoder;
import app.ui.dialogs.GeolocationClickListener;
import app.webview.AppWebView;
import app.webview2.WebViewListenerGroup;
import app.bookmarks.BookmarkFileResultListener;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

public final class BrowserChromeClient extends WebChromeClient {
    public BaseTabController tabs;
    public MasterActivity activity;
    /**
     * Holds the progress bar view and the enabled flag that onProgressChanged reads.
     */
    public FileChooser progressState;
    public WebViewListenerGroup progressListener;
    /**
     * Holds the container for a custom view, the current view and its callback, saved system UI
     * values and the drawer lock flag.
     */
    public FileContext fullscreenState;

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Logging happens only when the source id is present and empty; other messages are
        // dropped. True is returned in every case, which tells WebView the message was handled.
        if (consoleMessage.sourceId() != null && consoleMessage.sourceId().isEmpty()) {
            switch (consoleMessage.messageLevel()) {
                case WARNING:
                    "JS_".concat("j");
                    AbstractEncoder.logConsoleMessage(consoleMessage);
                    break;
                case ERROR:
                    "JS_".concat("j");
                    AbstractEncoder.logConsoleMessage(consoleMessage);
                    break;
                default:
                    "JS_".concat("j");
                    AbstractEncoder.logConsoleMessage(consoleMessage);
                    break;
            }
        }
        return true;
    }

    @Override
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        // The popup gets its own AppWebView, whose client is a LoadOnceWebViewClient tied back to
        // this chrome client.
        WebView appWebView = new AppWebView(webView.getContext());
        appWebView.setWebViewClient(new LoadOnceWebViewClient(this));
        try {
            ((WebView.WebViewTransport) message.obj).setWebView(appWebView);
            message.sendToTarget();
            return true;
        } catch (IllegalStateException e) {
            AnalyticsReporter.logError(e);
            e.getMessage();
            return true;
        }
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String str, GeolocationPermissions.Callback callback) {
        int handling;
        try {
            // The stored preference string is turned into a handling code. Any exception falls
            // back to code 3.
            handling = h8_2.B(AppSettings.preferences.getStringPref("browserGeolocationRequestHandling", ""));
        } catch (Exception unused) {
            handling = 3;
        }
        // Ordinal 0 grants and remembers, 1 asks in a dialog, and 2 denies and remembers. Any
        // other ordinal leaves the callback uninvoked.
        int choice = IntFlags.ordinal(handling);
        if (choice == 0) {
            callback.invoke(str, true, true);
        } else if (choice == 1) {
            DialogBuilder dialogBuilder = new DialogBuilder(this.activity);
            // Trailing slashes are trimmed from the scheme-less origin, so "example.com//" shows
            // as "example.com". A null result shows an empty string.
            String origin = AbstractEncoder.stripScheme(str);
            if (origin != null) {
                origin = origin.replaceAll("/+$", "");
            } else {
                origin = "";
            }
            dialogBuilder.params.message = this.activity.getString(R.string.browserViewContainerGeolocationDialogSummary, new Object[]{origin});
            // Both buttons use the same listener type, told apart by the last argument (0 or 1).
            // Each carries the callback and origin, so the prompt is answered on click.
            dialogBuilder.setPositiveButton(R.string.browserViewContainerGeolocationDialogPositiveButton, new GeolocationClickListener(callback, str, 0));
            dialogBuilder.setNegativeButton(R.string.browserViewContainerGeolocationDialogNegativeButton, new GeolocationClickListener(callback, str, 1));
            dialogBuilder.create().show();
        } else if (choice == 2) {
            callback.invoke(str, false, true);
        }
    }

    @Override
    public final void onHideCustomView() {
        this.fullscreenState.exitFullscreen();
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        FileChooser progress = this.progressState;
        ((ProgressBar) progress.progressBar).setProgress(newProgress);
        // At 0 or at the maximum (e.g. 100 when loading ends), the bar becomes INVISIBLE (4). In
        // between, it becomes VISIBLE (0) only when enabled is set; otherwise its visibility is
        // left unchanged.
        if (((ProgressBar) progress.progressBar).getProgress() <= 0 || ((ProgressBar) progress.progressBar).getProgress() >= ((ProgressBar) progress.progressBar).getMax()) {
            ((ProgressBar) progress.progressBar).setVisibility(4);
        } else if (progress.enabled) {
            ((ProgressBar) progress.progressBar).setVisibility(0);
        }
        this.progressListener.onProgressChanged(webView, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView webView, String str) {
        UrlBarTab tab = this.tabs.findTabByView(webView);
        if (tab != null) {
            tab.setTitle(str);
        }
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        FileContext fullscreen = this.fullscreenState;
        // A second custom view is ignored while one is shown, and the first view and callback stay
        // stored.
        if (((View) fullscreen.customView) == null) {
            fullscreen.customViewCallback = customViewCallback;
            fullscreen.customView = view;
            ((ViewGroup) fullscreen.container).addView(view);
            ((ViewGroup) fullscreen.container).setKeepScreenOn(true);
            ((ViewGroup) fullscreen.container).setVisibility(0);
            // Each saved value uses a sentinel (null or -1) meaning nothing is saved yet, so a
            // repeated entry never overwrites the first saved state.
            SystemUiState uiState = (SystemUiState) fullscreen.systemUiState;
            ComponentContainer toolbar = (ComponentContainer) uiState.toolbar;
            if (toolbar != null) {
                if (((Boolean) uiState.toolbarWasVisible) == null) {
                    uiState.toolbarWasVisible = Boolean.valueOf(((ViewGroup) toolbar.root).getVisibility() == 0);
                    ((ViewGroup) toolbar.root).setVisibility(8);
                }
            }
            // On API 30 and later, the current bars behavior is saved before status bars,
            // navigation bars and IME are hidden. Older versions save the decor flags and set
            // 4102, which is HIDE_NAVIGATION, FULLSCREEN and IMMERSIVE_STICKY.
            if (Build.VERSION.SDK_INT >= 30) {
                if (uiState.savedBarsBehavior == -1) {
                    ((Window) uiState.window).getInsetsController().getClass();
                    uiState.savedBarsBehavior = ((Window) uiState.window).getInsetsController().getSystemBarsBehavior();
                    ((Window) uiState.window).getInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars() | WindowInsets.Type.ime());
                    InsetsCompat.setImmersiveBehavior(((Window) uiState.window).getInsetsController());
                }
            } else if (uiState.savedSystemUiVisibility == -1) {
                uiState.savedSystemUiVisibility = ((Window) uiState.window).getDecorView().getSystemUiVisibility();
                ((Window) uiState.window).getDecorView().setSystemUiVisibility(4102);
            }
            MasterActivity masterActivity = (MasterActivity) fullscreen.activity;
            // drawersLocked records whether both drawers were already non-zero (not unlocked)
            // before both are forced to mode 1, locked closed.
            fullscreen.drawersLocked = masterActivity.drawerLayout.getDrawerLockMode(masterActivity.startNavigationView) != 0 && masterActivity.drawerLayout.getDrawerLockMode(masterActivity.endNavigationView) != 0;
            masterActivity.drawerLayout.setDrawerLockMode(1, masterActivity.startNavigationView);
            masterActivity.drawerLayout.setDrawerLockMode(1, masterActivity.endNavigationView);
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {
        try {
            // The chooser intent built by WebView is launched with request code 10001, and the
            // listener receives the result together with the WebView's callback.
            this.activity.launch(fileChooserParams.createIntent(), 10001, new BookmarkFileResultListener(valueCallback, 2));
            return true;
        } catch (ActivityNotFoundException e) {
            AnalyticsReporter.logError(e);
            com.bumptech.glide.d_2.B0(this.activity, R.string.noFileChooserAppMsg);
            valueCallback.onReceiveValue(null);
            return true;
        }
    }
}
