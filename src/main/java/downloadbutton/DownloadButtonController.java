package downloadbutton;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.browser.BaseTabController;
import app.browser.UrlBarTab;
import downloading.DownloadHelper;
import valnonix.apps.vd.activity.MasterActivity;

/**
 * The browser's floating download button: shown while the current tab's page has found media,
 * a tap opens the downloads sheet (downloadHelper). The user can drag it: position holds where
 * (as fractions of its parent, -1 while unset), positioner puts it there after a layout, and
 * orientation remembers the screen orientation the position was applied in.
 */
public final class DownloadButtonController {

    public MasterActivity activity;
    public BaseTabController tabController;
    public DownloadHelper downloadHelper;
    public Object orientation;
    public boolean shown;
    public Object position;
    public Object button;
    public Object positioner;

    /** Whether the current tab has found something to download. */
    public boolean canShow() {
        UrlBarTab tab = tabController.getCurrentTab();
        return tab != null && !tab.getItems().isEmpty();
    }

    /** Shows or hides the button after the current tab or its finds changed. */
    public void refresh() {
        FloatingActionButton fab = (FloatingActionButton) button;
        if (canShow()) {
            fab.show();
            shown = true;
        } else {
            fab.hide();
            shown = false;
        }
    }
}
