/*
 * Holds one bookmark row's icon, title and action badge views, found by id in the row, plus the
 * adapter that created it. onBindViewHolder sets item and reads adapter to decide which listeners
 * the row gets.
 */
package app.bookmarks;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.model.BrowserEntry;

import valnonix.apps.vd.R;

public final class BookmarkViewHolder extends RecyclerView.ViewHolder {
  public final ImageView badge;
  public final ImageView icon;
  public final TextView title;

  public BrowserEntry item;

  public final BookmarkAdapter adapter;

  public BookmarkViewHolder(BookmarkAdapter adapter, ViewGroup root) {
    super(root);

    this.adapter = adapter;
    icon = root.findViewById(R.id.bookmarkIcon);
    title = root.findViewById(R.id.bookmarkText);
    badge = root.findViewById(R.id.bookmarkActionBadge);
  }
}
