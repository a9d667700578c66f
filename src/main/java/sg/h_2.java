package sg;

/**
 * One segment of an HLS media playlist as AdBridge.buildSegments lists it: a whether it is the
 * initialization section, b its absolute address, c whether it is encrypted, d whether a
 * discontinuity comes before it, e its duration in microseconds (-1 when unknown; a repeated
 * segment adds the duration of the entry it replaces).
 */
public final class h_2 {

    public final boolean a;
    public final String b;
    public final boolean c;
    public final boolean d;
    public long e;

    public h_2(boolean isInit, String url, boolean encrypted, boolean discontinuity, long durationUs) {
        this.a = isInit;
        this.b = url;
        this.c = encrypted;
        this.d = discontinuity;
        this.e = durationUs;
    }
}
