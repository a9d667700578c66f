package com.applovin.impl;

import media.VideoEventDispatcher;

/**
 * A video renderer event posted to the dispatcher's handler, so the listener hears it on the
 * handler's thread. kind names the event; the app posts kind 2 only: the first frame was
 * rendered to output at renderTimeMs (elapsed realtime), taken when it happened, not when this
 * runs.
 */
public final class h9_2 implements Runnable {

    public static final int RENDERED_FIRST_FRAME = 2;

    public final VideoEventDispatcher dispatcher;
    public final Object output;
    public final long renderTimeMs;
    public final int kind;

    public h9_2(VideoEventDispatcher dispatcher, Object output, long renderTimeMs, int kind) {
        this.dispatcher = dispatcher;
        this.output = output;
        this.renderTimeMs = renderTimeMs;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == RENDERED_FIRST_FRAME) {
            dispatcher.listener.onRenderedFirstFrame(output, renderTimeMs);
        }
    }
}
