package actionmode;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import app.browser.TabletTabController;

/**
 * The action mode that stands in for the toolbar while the tab overview of the tablet layout is
 * shown (TabletTabController.showDrawer starts it). Its close button closes the overview.
 */
public final class TabBarActionModeCallback implements ActionMode.Callback {

    public final TabletTabController controller;

    public TabBarActionModeCallback(TabletTabController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    /**
     * Ends the overview when the mode ends by itself (its close button, back). When hideDrawer
     * finished the mode, the overview is already hidden and hideDrawer does nothing.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (controller.actionMode == mode) {
            controller.actionMode = null;
        }
        controller.hideDrawer();
    }
}
