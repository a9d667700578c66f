/*
 * Acts as a drawer listener whose kind picks the reaction. Kind 0 builds the bookmark panel the
 * first time the end drawer starts sliding, kind 1 leaves reorder mode when that drawer closes,
 * and kind 2 hides the container's panels on any slide of any drawer. Other kinds ignore both
 * events.
 */
package app.bookmarks;

import android.view.View;

import app.files.BrowserViewContainer;
import androidx.drawerlayout.widget.DrawerLayout;

public final class BookmarkSheetCallback extends DrawerLayout.SimpleDrawerListener {

  public final Object owner;
  public final int kind;

  public BookmarkSheetCallback(Object owner, int index) {
    this.kind = index;
    this.owner = owner;
  }

  @Override
  public void onDrawerClosed(View drawerView) {
    switch (kind) {
      case 1: {
          BookmarkPanel panel = (BookmarkPanel) owner;
          if (drawerView == panel.activity.endNavigationView) {
            if (panel.isPanelCreated()) {
              panel.adapter.setMode(1);
            }
          }
          break;
        }
      default: {
        }
    }
  }

  @Override
  public void onDrawerSlide(View drawerView, float slideOffset) {
    switch (kind) {
      case 0: {
          BookmarkPanel panel = (BookmarkPanel) owner;
          if (drawerView == panel.activity.endNavigationView) {
            // After building, panel.headerView is removed from the activity's drawer listeners,
            // and isPanelCreated also guards against a second build.
            if (!panel.isPanelCreated()) {
              panel.showBookmarkPanel();
              panel.activity.removeDrawerListener(panel.headerView);
            }
          }
          break;
        }
      case 2: {
          BrowserViewContainer container = (BrowserViewContainer) owner;
          container.hidePanels();
          break;
        }
      default: {
        }
    }
  }
}
