/*
 * Feeds the bookmark list in a RecyclerView in one of two modes. In mode 2, the reorder mode, each
 * row gets a badge and a touch listener; in any other mode each row gets click and long-click
 * actions. visibleItems is a snapshot of the bookmark store minus removedItems, which holds
 * entries that were deleted but can still be undone, so callers reassign it with getVisibleItems
 * and then refresh. setMode switches the mode, recolours the panel's reorder button and rebinds
 * every row.
 */
package app.bookmarks;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.impl.h8_2;
import com.google.android.material.datepicker.m_2;

import app.browser.BaseTabController;
import app.core.BackgroundRunner;
import app.core2.MultiTypeHelper;
import app.browser.model.BrowserEntry;
import app.tasks2.ActionRunnable;
import app.ui.TaggedWrapper;
import callbacks.Notifiable;
import colors.ColorUtils;
import listeners.ItemTouchListener;
import storage.AdblockEngine;

import java.util.ArrayList;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

public final class BookmarkAdapter extends RecyclerView.Adapter implements Notifiable {

  public View rootView;
  public MasterActivity activity;
  public TaggedWrapper panelHolder;
  public BaseTabController tabOpener;
  public ArrayList visibleItems;
  public ArrayList removedItems;
  public MultiTypeHelper undoHelper;

  /**
   * Mode 2 means reorder; setMode compares against this value, so calling it again with the same
   * mode does nothing.
   */
  public int mode;

  @Override
  public void onNotify() {
    BackgroundRunner.post(new ActionRunnable(this, 11));
  }

  public void setMode(int newMode) {
    if (mode != newMode) {
      mode = newMode;

      // Mode 2 takes the colorSecondary attribute for the reorder button and other modes take
      // colorOnSurfaceVariant, each resolved against the button's theme.
      ImageButton button = ((BookmarkPanel) panelHolder.payload).reorderButton;
      if (mode == 2) {
        android.support.v4.media.session.b_2.d0(button, ColorStateList.valueOf(ColorUtils.resolveColor
            (R.attr.colorSecondary, button)));
      } else {
        android.support.v4.media.session.b_2.d0(button, ColorStateList.valueOf(ColorUtils
            .resolveColor(R.attr.colorOnSurfaceVariant, button)));
      }
      // A full rebind is needed because every row's listeners and badge depend on the mode.
      notifyDataSetChanged();
    }
  }

  @Override
  public int getItemCount() {
    return visibleItems.size();
  }

  /**
   * Filters with removedItems.contains, so entries are matched by equals; for store [A, B, C] and
   * removedItems [B] it returns a new list [A, C], leaving the store's list as it was.
   */
  public ArrayList getVisibleItems() {
    ArrayList originalList = AdblockEngine.getBookmarkStore().getBookmarks();
    ArrayList filteredList = new ArrayList(originalList.size());
    for (Object item : originalList) {
      if (!removedItems.contains(item)) {
        filteredList.add(item);
      }
    }
    return filteredList;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BookmarkViewHolder bmHolder = (BookmarkViewHolder) holder;
    BrowserEntry item = (BrowserEntry) visibleItems.get(position);
    bmHolder.item = item;
    BookmarkAdapter adapter = bmHolder.adapter;
    // The other mode's listeners are cleared because recycled rows keep whatever an earlier bind
    // set on them.
    if (adapter.mode == 2) {
      bmHolder.itemView.setOnClickListener(null);
      bmHolder.itemView.setOnLongClickListener(null);
      bmHolder.itemView.setOnTouchListener(new ItemTouchListener(adapter, bmHolder, 1));
    } else {
      bmHolder.itemView.setOnClickListener(new m_2(adapter, 10));
      bmHolder.itemView.setOnLongClickListener(new BookmarkContextMenu(adapter, bmHolder.itemView));
      bmHolder.itemView.setOnTouchListener(null);
    }

    if (adapter.mode == 2) {
      bmHolder.badge.setVisibility(View.VISIBLE);
      bmHolder.badge.setImageResource(R.drawable.ic_reorder_black_24dp);
    } else {
      bmHolder.badge.setVisibility(View.GONE);
      bmHolder.badge.setImageDrawable(null);
    }

    // The context menu reads the row's tag back as its BrowserEntry, so these tags must match the
    // bound item.
    bmHolder.badge.setTag(bmHolder.item);
    bmHolder.icon.setImageBitmap(item.icon);
    bmHolder.title.setText(item.title);
    bmHolder.itemView.setTag(item);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewGroup root
        = (ViewGroup) h8_2.g(parent,
        R.layout.browser_vc_bookmarks_list_item, parent, false);

    // Each holder keeps this adapter, and onBindViewHolder reads it back through bmHolder.adapter
    // to choose the listeners for the current mode.
    return new BookmarkViewHolder(this, root);
  }
}
