/*
 * Static-only holder; a() returns a new a0_2 on every call.
 */
package c8;

import f4.a0_2;

/** Starts transport-context builders. */
public final class j_2 {

    private j_2() {
    }

    public static a0_2 a() {
        return new a0_2();
    }
}
