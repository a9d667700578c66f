package app.tasks;

/**
 * The media-source event listener of one playlist item of a player: the load, period and DRM
 * events of the item's source are posted (PairRunnable, PairTask, LoadErrorRunnable,
 * PairedCallbackRunnable, DispatchRunnable kind 0) to the analytics of its parent player.
 */
public final class TrackGroupInfo {
    public final PlayerImpl parent;
    /** The playlist item whose source reports through this listener. */
    public final MediaSourceHolder item;

    public TrackGroupInfo(PlayerImpl parent, MediaSourceHolder item) {
        this.parent = parent;
        this.item = item;
    }
}
