/*
 * Layout watcher over a BaseTabController's tab container. On each layout change it walks every
 * UrlBarTab and updates its drawer row: it posts a runnable built from the row's popup holder and
 * sets the row title from the tab's delegate.
 */
package app.browser;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.layout.LayoutWatcher;
import ui.popup.PopupMenuHolder;

public final class TabPageAdapter extends LayoutWatcher {
    public final BaseTabController owner;

    public TabPageAdapter(BaseTabController owner) {
        this.owner = owner;
    }

    @Override
    public final View getView() {
        return this.owner.tabContainer;
    }

    @Override
    public final void onLayoutChanged() {
        // View.post queues the runnable on the view's message queue, so it runs after this pass
        // rather than inside it.
        for (UrlBarTab tab : (ArrayList<UrlBarTab>) this.owner.tabs) {
            PopupMenuHolder holder = tab.popupActionHandler;
            androidx.activity.d_2 refresh = new androidx.activity.d_2(holder, 27);
            ((ImageView) holder.anchorBounds).post(refresh);
            String title = ((UrlBarTab) holder.listeners).delegate.getTitle();
            ((TextView) holder.popupPosition).setText(title);
        }
    }
}
