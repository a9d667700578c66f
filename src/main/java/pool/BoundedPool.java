package pool;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.browser.model.BrowserEntry;
import app.data.ChannelRef;
import app.data.HistoryEntry;
import filters.ItemFilter;
import app.gallery.StringTransformer;
import app.store.KeyAccessor;

import foreground.ForegroundTracker;

import ii.HostMatcher;

import io.IconCallback;

import java.net.MalformedURLException;
import java.net.URL;

import storage.AdblockEngine;

/**
 * Several small callbacks in one class; kind picks the one an instance plays:
 * 8 the filter that keeps every cached row, 9 and 10 the KeyAccessors of the m3u8 and DASH
 * playlist caches, 11 the resolver of playlist addresses, 12 the session tracker the pin lock
 * registers with, 13 the query-parameter matcher, 14 the pool handed to the file transfer task,
 * 21 the default image-view string transformer, 22 and 23 the insets listeners of a floating
 * button and of a list, 29 the icon callback that stores a fetched bookmark icon.
 * <p>
 * tracker is the app's one ForegroundTracker, created in MyApplication.onCreate; its entries are
 * the foreground listeners and its listeners the pin-lock managers.
 */
public final class BoundedPool implements ItemFilter, KeyAccessor, HostMatcher, StringTransformer,
        OnApplyWindowInsetsListener, IconCallback {

    public static ForegroundTracker tracker;

    public final int kind;
    /** Kind 22: the button's bottom margin before any insets were applied, -1 until the first call. */
    private int baseMargin = -1;

    public BoundedPool(int kind) {
        this.kind = kind;
    }

    // ItemFilter (kind 8): every row passes.

    @Override
    public boolean test(Object item) {
        return true;
    }

    // KeyAccessor (kinds 9 and 10): the key is the id of the download the row belongs to.

    @Override
    public long keyOf(Object item) {
        return kind == 9 ? ((HistoryEntry) item).id : ((ChannelRef) item).id;
    }

    /** The copy kept in the cache, so callers cannot change cached rows behind the store. */
    @Override
    public Object transform(Object item) {
        if (kind == 9) {
            HistoryEntry e = (HistoryEntry) item;
            return new HistoryEntry(e.id, e.type, e.title, e.width, e.height, e.duration, e.size, e.url);
        }
        ChannelRef ref = (ChannelRef) item;
        return new ChannelRef(ref.id, ref.item);
    }

    /** Copies the values of updated into the cached row equal to it. */
    @Override
    public void update(Object existing, Object updated) {
        if (kind == 9) {
            HistoryEntry target = (HistoryEntry) existing;
            HistoryEntry source = (HistoryEntry) updated;
            target.type = source.type;
            target.title = source.title;
            target.width = source.width;
            target.height = source.height;
            target.duration = source.duration;
            target.size = source.size;
        } else {
            ((ChannelRef) existing).item = ((ChannelRef) updated).item;
        }
    }

    // Kind 11: playlist entries name their segments relative to the playlist's address.

    /** href resolved against base; an href that cannot be resolved is returned as given. */
    public String resolve(URL base, String href) {
        try {
            return new URL(base, href).toString();
        } catch (MalformedURLException e) {
            return href;
        }
    }

    // NameMatcher (kind 13): both names arrive lower-cased; a parameter is removed on an exact match.

    @Override
    public boolean matches(String name, String paramName) {
        return name.equals(paramName);
    }

    // StringTransformer (kind 21): the text stays as given.

    @Override
    public String transform(String input) {
        return input;
    }

    // OnApplyWindowInsetsListener: 23 pads a list above the navigation bar, 22 lifts a floating
    // button by the navigation bar's height over its own margin. Both consume the insets.

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        if (kind == 22) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (baseMargin < 0) {
                baseMargin = params.bottomMargin;
            }
            params.bottomMargin = baseMargin + bars.bottom;
            view.setLayoutParams(params);
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).setClipToPadding(false);
            }
        }
        return WindowInsetsCompat.CONSUMED;
    }

    // IconCallback (kind 29): a fetched icon is stored with its bookmark.

    @Override
    public void onIconLoaded(String siteName, Bitmap icon, BrowserEntry entry) {
        AdblockEngine.getBookmarkStore().updateThumbnail(entry, icon);
    }
}
