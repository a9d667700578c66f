package functions;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import adapi.AdListener;

import app.data.ManifestEntry;
import app.data.PartEntry;
import app.data.SegmentKey;
import app.gallery.StringTransformer;
import app.http.HttpCall;
import app.http.HttpClient;
import app.network.DefaultHttpCall;
import app.store.KeyAccessor;

import ii.HostMatcher;

import storage2.StorageSelectionListener;

/**
 * Several small callbacks in one class; kind picks the one an instance plays:
 * 9, 10 and 11 are the KeyAccessors of the download-file, DASH-manifest and download-part caches,
 * 13 the query-parameter matcher, 14 the plain HTTP client, 19 the ad listener that has nothing to
 * do, 22 the string transformer of the big native banner, 23 the insets listener that pads a
 * list above the navigation bar, 24 the storage selector used when there is only one storage.
 * 8 is the shared instance PoolHolder keeps. Calling a method of another role fails the cast of
 * the item it receives.
 */
public final class ObjectFactory implements KeyAccessor, HostMatcher, HttpClient, AdListener,
        StringTransformer, OnApplyWindowInsetsListener, StorageSelectionListener {

    public final int kind;

    public ObjectFactory(int kind) {
        this.kind = kind;
    }

    // KeyAccessor (kinds 9, 10, 11): the key is the id of the download the row belongs to.

    @Override
    public long keyOf(Object item) {
        switch (kind) {
            case 9:
                return ((SegmentKey) item).start;
            case 10:
                return ((ManifestEntry) item).downloadId;
            default:
                return ((PartEntry) item).downloadId;
        }
    }

    /** The copy kept in the cache, so callers cannot change cached rows behind the store. */
    @Override
    public Object transform(Object item) {
        switch (kind) {
            case 9: {
                SegmentKey s = (SegmentKey) item;
                return new SegmentKey(s.start, s.end, s.source != null ? s.source.copy() : null, s.url,
                        s.offset, s.length, s.complete, s.active);
            }
            case 10: {
                ManifestEntry m = (ManifestEntry) item;
                return new ManifestEntry(m.downloadId, m.updateTime, m.videoId);
            }
            default: {
                PartEntry p = (PartEntry) item;
                PartEntry copy = new PartEntry(p.downloadId, p.partIndex, p.chunkStart, p.position,
                        p.downloadedBytes, p.rangeLength, p.updateTime);
                copy.step = p.step;
                return copy;
            }
        }
    }

    /** Copies the changing values of updated into the cached row equal to it. */
    @Override
    public void update(Object existing, Object updated) {
        switch (kind) {
            case 9: {
                SegmentKey target = (SegmentKey) existing;
                SegmentKey source = (SegmentKey) updated;
                target.source = source.source;
                target.url = source.url;
                target.urlKey = source.urlKey;
                target.offset = source.offset;
                target.length = source.length;
                target.complete = source.complete;
                target.active = source.active;
                break;
            }
            case 10: {
                ManifestEntry target = (ManifestEntry) existing;
                ManifestEntry source = (ManifestEntry) updated;
                target.updateTime = source.updateTime;
                target.videoId = source.videoId;
                break;
            }
            default: {
                PartEntry target = (PartEntry) existing;
                PartEntry source = (PartEntry) updated;
                target.chunkStart = source.chunkStart;
                target.position = source.position;
                target.downloadedBytes = source.downloadedBytes;
                target.rangeLength = source.rangeLength;
                target.step = source.step;
                target.updateTime = source.updateTime;
                break;
            }
        }
    }

    // NameMatcher (kind 13): both names arrive lower-cased; a parameter is removed on an exact match.

    @Override
    public boolean matches(String name, String paramName) {
        return name.equals(paramName);
    }

    // HttpClient (kind 14): every request gets a fresh plain connection.

    @Override
    public HttpCall newCall() {
        return new DefaultHttpCall();
    }

    // AdListener (kind 19): the in-house banner without a listener; showing needs no follow-up.

    @Override
    public void onAdShown() {
    }

    // StringTransformer (kind 22): the big native banner keeps the text as given.

    @Override
    public String transform(String input) {
        return input;
    }

    // OnApplyWindowInsetsListener (kind 23): the list keeps its padding and gets the navigation
    // bar's height below its last item; the insets are consumed.

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipToPadding(false);
        }
        return WindowInsetsCompat.CONSUMED;
    }

    // StorageSelectionListener (kind 24): with a single storage there is nothing to select.

    @Override
    public void onPathSelected(String normalizedPath) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
    }
}
