package fullscreen;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.webkit.WebChromeClient;

import components.ComponentContainer;
import app.media3.SystemUiState;
import valnonix.apps.vd.activity.MasterActivity;

/**
 * The browser's fullscreen state for a page's custom view (a video in fullscreen): the container
 * it is shown in, the view and its callback while shown, the saved system-bar and toolbar state,
 * the activity whose drawers are locked meanwhile, and whether they were locked before.
 * BrowserChromeClient.onShowCustomView enters it; exitFullscreen leaves it.
 */
public final class FileContext {
    public Object container;
    public Object systemUiState;
    public Object activity;
    public Object customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public boolean drawersLocked;

    /**
     * Removes the custom view, restores the toolbar and the system bars as they were, unlocks the
     * drawers unless they were locked before, and tells the page the view is gone.
     */
    public void exitFullscreen() {
        View view = (View) this.customView;
        if (view == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) this.container;
        parent.removeView(view);
        parent.setKeepScreenOn(false);
        parent.setVisibility(View.GONE);

        SystemUiState uiState = (SystemUiState) this.systemUiState;
        ComponentContainer toolbar = (ComponentContainer) uiState.toolbar;
        if (toolbar != null && uiState.toolbarWasVisible != null) {
            ((ViewGroup) toolbar.root).setVisibility(((Boolean) uiState.toolbarWasVisible) ? View.VISIBLE : View.GONE);
            uiState.toolbarWasVisible = null;
        }
        Window window = (Window) uiState.window;
        if (Build.VERSION.SDK_INT >= 30) {
            if (uiState.savedBarsBehavior != -1) {
                window.getInsetsController().show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                window.getInsetsController().setSystemBarsBehavior(uiState.savedBarsBehavior);
                uiState.savedBarsBehavior = -1;
            }
        } else if (uiState.savedSystemUiVisibility != -1) {
            window.getDecorView().setSystemUiVisibility(uiState.savedSystemUiVisibility);
            uiState.savedSystemUiVisibility = -1;
        }

        if (!this.drawersLocked) {
            ((MasterActivity) this.activity).updateDrawerSwipeLock();
        }

        WebChromeClient.CustomViewCallback callback = this.customViewCallback;
        this.customView = null;
        this.customViewCallback = null;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
    }
}
