package app.coroutine;

/** Combines coroutine invocation with callback step execution. */
public interface FrameHandler extends FrameInvoker, FrameCallback {
}
