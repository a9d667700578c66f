package actions;

import android.content.Context;
import android.content.Intent;

import app.download4.IntentConfigurer;
import app.fetch.FetchTask;
import app.filebrowser.FileBrowserAdapter;
import app.filebrowser.FileListAdapter;
import factory.RequestFactory;
import http.Request;

/**
 * A small action bound to one target; kind says what the target is and which of the callbacks
 * below it answers:
 * <ul>
 * <li>0: request factory of a quality parser (plain requests for the found addresses)</li>
 * <li>3: the storage bar whose spinner the storage list tints</li>
 * <li>8: holder of the BrowserViewClient a pending-request queue belongs to</li>
 * <li>18: holder of the PIN activity a recovery dialog starts again</li>
 * <li>21: holder of the CacheRefCounter a SampleExtractor counts cached sources down in</li>
 * <li>23: the callback a thumbnail context applies when a stream turns out to be live</li>
 * <li>24: liveness of a FetchTask, asked by the playlist parser it started</li>
 * <li>26: the download service sending an intent to itself</li>
 * <li>27, 28: re-sorting a file list after the sort dialog (FileListAdapter, FileBrowserAdapter)</li>
 * <li>the adblock whitelist dialog's holder of its activity's callback</li>
 * </ul>
 */
public final class ActionRunner implements Runnable, RequestFactory, IntentConfigurer {
    public final int kind;
    public final Object target;

    public ActionRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 24: whether the fetch that started the work still wants its result. */
    public boolean isActive() {
        return ((FetchTask) this.target).isActive();
    }

    /** Kinds 27 and 28: the sort order changed, so the list is loaded again in the new order. */
    @Override
    public void run() {
        switch (this.kind) {
            case 27:
                ((FileListAdapter) this.target).reload();
                break;
            case 28:
                ((FileBrowserAdapter) this.target).refresh();
                break;
            default:
                throw new IllegalStateException("ActionRunner kind " + this.kind + " has no run action");
        }
    }

    /** Kind 0: the found address as a plain request. */
    @Override
    public Request create(String url) {
        return new Request(url);
    }

    /** Kind 26: the service hands the (re)start intent to itself. */
    @Override
    public void configure(Intent intent) {
        ((Context) this.target).startService(intent);
    }
}
