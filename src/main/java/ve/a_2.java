package ve;

import com.bumptech.glide.util.pool.FactoryPools;

import notify.StackTraceFilter;

import x5.f_2;

/**
 * Two small helpers of MultiTypeHelper: the fallback stack-trace filter of kind 24, which keeps
 * the first and last 512 frames of a trace longer than 1024 (the middle is dropped), and the
 * factory of the pooled digests of kind 20.
 */
public final class a_2 implements StackTraceFilter, FactoryPools.Factory<f_2> {

    /** The most frames a trace keeps. */
    public static final int MAXIMUM_FRAMES = 1024;

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= MAXIMUM_FRAMES) {
            return stackTrace;
        }
        int head = MAXIMUM_FRAMES / 2;
        int tail = MAXIMUM_FRAMES - head;
        StackTraceElement[] trimmed = new StackTraceElement[MAXIMUM_FRAMES];
        System.arraycopy(stackTrace, 0, trimmed, 0, head);
        System.arraycopy(stackTrace, stackTrace.length - tail, trimmed, head, tail);
        return trimmed;
    }

    @Override
    public f_2 create() {
        return f_2.create();
    }
}
