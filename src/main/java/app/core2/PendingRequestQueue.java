package app.core2;

import android.graphics.Rect;
import android.view.View;

import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaPlaylist;

import app.analyze.AnalyzeCallback;
import app.analyze.AnalyzeError;
import app.common.Reporter;
import app.dash.ManifestListener;
import app.dash.PlaybackError;
import app.dash.TaskBundle;
import app.data.NamePair;
import app.fetch.ResourceLoader;
import http.Request;
import media.GenericPlayList;

/**
 * Small holder whose role is chosen by kind:
 * <ul>
 * <li>11: the browser client's queue of requests parked until their page URL loads (requests, an
 * ArrayList of Request) and the runner bound to the client that re-checks them (handler).</li>
 * <li>24: the browser resource loader's callback for one playlist whose manifest (HLS master or
 * media playlist, DASH manifest) was fetched: the parsed manifest is handed to the loader's
 * stream task for that playlist; a failure is reported and the playlist dropped.</li>
 * <li>26: the file browser's undo of deletions (FileListFragment): the adapter whose hidden items are restored and the
 * undo bar shown (adapter, snackbar).</li>
 * <li>a card's view and background drawable, with the shadow padding the card keeps around its
 * content (background, card, setShadowPadding).</li>
 * </ul>
 */
public final class PendingRequestQueue implements AnalyzeCallback, ManifestListener {

    public final int kind;

    /** Kind 11: the parked requests (an ArrayList of Request). */
    public Object requests;
    /** Kind 11: the runner bound to the browser client that re-checks a request. */
    public Object handler;

    /** Kind 24: the loader the manifest goes back to, and the playlist it belongs to. */
    public final ResourceLoader loader;
    public final GenericPlayList playList;

    /** Undo of file deletions: the file browser adapter and its undo bar (made on first use). */
    public Object adapter;
    public Object snackbar;

    /** Card: its background drawable, its view, and the shadow padding around the content. */
    public Object background;
    public Object card;
    public final Rect shadowPadding = new Rect();

    public PendingRequestQueue(int kind, boolean flag) {
        this(kind, null, null, flag);
    }

    public PendingRequestQueue(int kind, Object loader, Object playList, boolean flag) {
        this.kind = kind;
        this.loader = (ResourceLoader) loader;
        this.playList = (GenericPlayList) playList;
    }

    // --- kind 24: the fetched manifest goes to the loader's stream task for the playlist

    @Override
    public void onPrimary(Request request, MasterPlaylist playlist, NamePair namePair) {
        loader.startTask(playList, playlist, namePair);
    }

    @Override
    public void onSecondary(Request request, MediaPlaylist playlist, NamePair namePair) {
        loader.startTask(playList, playlist, namePair);
    }

    @Override
    public void onLoaded(Request request, TaskBundle bundle, NamePair namePair) {
        loader.startTask(playList, bundle.source, namePair);
    }

    @Override
    public void onError(Request request, AnalyzeError error) {
        Reporter.report("i", request, error);
    }

    @Override
    public void onError(Request request, PlaybackError error) {
        Reporter.report("i", request, error);
    }

    // --- card

    /** Keeps the shadow padding and lays the card out again with it around its content. */
    public void setShadowPadding(int left, int top, int right, int bottom) {
        shadowPadding.set(left, top, right, bottom);
        if (card instanceof View) {
            ((View) card).setPadding(left, top, right, bottom);
        }
    }
}
