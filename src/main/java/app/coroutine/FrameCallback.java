package app.coroutine;

import continuations.Resumable;

/** Callback that receives values inside a suspending step. */
public interface FrameCallback {

    /** Handles {@code input} within the given frame. */
    Object step(Object input, Resumable frame);
}
