package androidx.recyclerview.widget;

/**
 * A full-span item of a staggered grid (TypedHolder's copy of the span lookup): a is its adapter
 * position, moved when items are inserted or removed before it.
 */
public final class r1_2 {

    public int a;

    public r1_2(int position) {
        this.a = position;
    }
}
