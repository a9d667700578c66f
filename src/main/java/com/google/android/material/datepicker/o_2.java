package com.google.android.material.datepicker;

import java.util.List;

import pairs.SourceGroup;

/**
 * A cursor over the sources of a joined sample stream (SampleExtractor): c is the list of
 * sources, b the index of the current one (-1 before the first move), a the index it had before
 * the last move.
 */
public final class o_2 {

    public int a;
    public int b;
    public Object c;

    /** A cursor over the same sources at the same position, to look ahead without moving this one. */
    public static o_2 e(o_2 cursor) {
        o_2 copy = new o_2();
        copy.a = cursor.a;
        copy.b = cursor.b;
        copy.c = cursor.c;
        return copy;
    }

    /** Whether the cursor stands on a source. */
    public boolean g() {
        return b >= 0 && b < ((List) c).size();
    }

    /** The current source paired with its data source (none: the source is read from its file). */
    public SourceGroup f() {
        return new SourceGroup(((List) c).get(b), null);
    }

    /** Moves to the next source; from the start position (-1) that is the first one. */
    public void h() {
        a = b;
        b = b + 1;
    }
}
