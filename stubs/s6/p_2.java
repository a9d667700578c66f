// Stand-in for the Pangle SDK's video preloader (shrunk to s6.p_2): the byte totals of its ended
// tasks (c from the network, d from the cache) and the listener o it reports its state f() to
// when a task fails.
package s6;

import java.util.concurrent.atomic.AtomicLong;

public class p_2 {

    /** Told the preloader's state with the failure detail (null when none). */
    public interface Listener {
        void b(int state, Object detail);
    }

    public final AtomicLong c = new AtomicLong();
    public final AtomicLong d = new AtomicLong();
    public final Listener o;
    private int state;

    public p_2(Listener listener) {
        this.o = listener;
    }

    public int f() {
        return state;
    }
}
