package androidx.recyclerview.widget;

import androidx.core.util.Pools;

/**
 * The animation record of one view holder (TypedHolder's copy of RecyclerView's view info
 * store): a the flags (4 pre-layout info present, 8 post-layout info present), b the pre-layout
 * and c the post-layout item info; records are pooled in d.
 */
public final class v1_2 {

    public static final Pools.SimplePool d = new Pools.SimplePool(20);

    public int a;
    public RecyclerView.ItemAnimator.ItemHolderInfo b;
    public RecyclerView.ItemAnimator.ItemHolderInfo c;

    /** A record from the pool, or a new one when the pool is empty. */
    public static v1_2 a() {
        v1_2 record = (v1_2) d.acquire();
        return record != null ? record : new v1_2();
    }
}
