package w5;

import java.util.ArrayList;

/**
 * One group of the grouped map in MultiTypeHelper kind 18 (Glide's GroupedLinkedMap entry): its
 * key a, the values b stored under it (null until the first insert), and the next (c) and
 * previous (d) groups of the circular list the groups are kept in.
 */
public final class c_2 {

    public final h_2 a;
    public ArrayList b;
    public c_2 c;
    public c_2 d;

    /** A group on its own: it is its own next and previous group. */
    public c_2(h_2 key) {
        this.a = key;
        this.c = this;
        this.d = this;
    }
}
