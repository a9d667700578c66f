package app.source;

import java.util.List;

import app.playlist.Loadable;
import app.playlist.PlaylistWrapper;

/**
 * Merges several fetched sources into one: it is prepared once every source is
 * (ObjectWrapper.assembleStreams counts pendingCount down and then collects all their tracks into
 * trackGroups), and forwards a source's wish to continue loading to its own callback.
 */
public final class StreamAssembler implements Loadable {

    /**
     * Told when the merged source is prepared and when it wants to continue loading.
     */
    public interface Callback {

        void onPrepared(StreamAssembler assembler);

        void onContinueLoading(StreamAssembler assembler);
    }

    public final List<FetchResult> results;
    public final Callback callback;
    public int pendingCount;
    public PlaylistWrapper trackGroups;

    public StreamAssembler(List<FetchResult> results, Callback callback) {
        this.results = results;
        this.callback = callback;
        this.pendingCount = results.size();
    }
}
