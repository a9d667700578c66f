/*
 * One class stands in for several small callbacks, chosen by the kind passed to the constructor.
 * These are a predicate for content lengths or download tasks, a player-event dispatcher, a
 * request factory and a window-insets listener. Each interface method switches on kind, and values
 * it does not list fall to its default branch. So an instance built for one interface still gives
 * the default behaviour of the others.
 */
package app.fetch;

import android.media.audiofx.LoudnessEnhancer;
import android.view.View;
import android.view.ViewGroup;

import app.data.DownloadTask;
import filters.ItemFilter;
import factory.RequestFactory;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity;
import valnonix.apps.vd.downloadmanager.service.DownloadService;
import playback.PlayerBase;
import playback.PlayerEvent;
import playback.PlayerListener;
import http.Request;

public final class MultiTypeHandler implements ItemFilter, PlayerEvent, OnApplyWindowInsetsListener, RequestFactory {
    public final int kind;

    public MultiTypeHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object o) {
        // Kind 0 treats o as a Long byte count. Kind 7 and every other kind cast o to
        // DownloadTask, so passing the wrong type throws ClassCastException.
        switch (kind) {
            case 0: {   // content length in valid range
                // Unboxing a null Long throws NullPointerException; the accepted range is 0 up to
                // but excluding SizeConstants.MAX_SIZE_BYTES.
                long contentLength = (Long) o;
                boolean valid = false;
                if (contentLength >= 0L) {
                    if (contentLength < SizeConstants.MAX_SIZE_BYTES) {
                        valid = true;
                    }
                } else {
                    // A negative length, for example -1, leaves valid false, so an unknown size is
                    // rejected.
                    int unknownLength = SizeConstants.ZERO;
                }
                return valid;
            }
            case 7: {   // pending and not encrypted
                DownloadTask downloadTask = (DownloadTask) o;
                int DEFAULT_ID = DownloadService.DEFAULT_ID;
                // Both conditions must hold: an encrypted task is rejected even when it is
                // pending.
                return !downloadTask.encrypted && downloadTask.isPending();
            }
            default: {  // not encrypted
                DownloadTask downloadTask = (DownloadTask) o;
                return !downloadTask.encrypted;
            }
        }
    }

    @Override
    public Request create(String s) {
        // Both branches build a plain Request from the string, so kind does not change the result.
        switch (kind) {
            case 9: {
                return new Request(s);
            }
            default:
                return new Request(s);
        }
    }

    @Override
    public void invoke(PlayerListener player, PlayerBase playerBase) {
        // Kinds 1 to 4 map to attached, detached, updated and ready; every other kind, including
        // 0, reports idle.
        switch (kind) {
            case 1:
                player.onAttached(playerBase);
                break;
            case 2:
                player.onDetached(playerBase);
                break;
            case 3:
                player.onUpdated(playerBase);
                break;
            case 4:
                player.onReady();
                break;
            default:
                player.onIdle();
                break;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        LoudnessEnhancer enhancer = VideoPlayerActivity.loudnessEnhancer;
        // Mask 1 is WindowInsetsCompat.Type.statusBars(), so the view's height becomes the
        // status-bar height; a 24 px top inset gives a 24 px tall view.
        Insets insets1 = insets.getInsets(1);
        // The cast fails unless the parent layout supplies MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        params.height = insets1.top;
        v.setLayoutParams(params);
        // Returning CONSUMED stops these insets from being passed on to child views.
        return WindowInsetsCompat.CONSUMED;
    }
}
