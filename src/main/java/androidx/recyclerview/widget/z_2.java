package androidx.recyclerview.widget;

/**
 * One playback state update handed from the player's playback thread to the player
 * (DispatchRunnable2 kind 0): c operations it acknowledges, d whether it carries a position
 * discontinuity and e its reason, f the new playback info.
 */
public final class z_2 {

    public int c;
    public boolean d;
    public int e;
    public Object f;

    public z_2(Object playbackInfo) {
        this.f = playbackInfo;
    }
}
