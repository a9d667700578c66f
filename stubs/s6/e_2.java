// Stand-in for a preload task of the Pangle SDK's video preloader (shrunk to s6.e_2): the bytes it
// read from the network (c) and from the cache (d), the lock its waiters wait on (o), its state
// (j: 2 when it ended with an error), the key it is kept under (g) and its kind (g()).
package s6;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class e_2 {

    public final AtomicLong c = new AtomicLong();
    public final AtomicLong d = new AtomicLong();
    public final Object o = new Object();
    public final AtomicInteger j = new AtomicInteger();
    public final String g;
    private final int kind;

    public e_2(int kind, String key) {
        this.kind = kind;
        this.g = key;
    }

    public int g() {
        return kind;
    }
}
