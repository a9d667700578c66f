package app.coroutine;

import frames.SuspendFrame;

/**
 * Defines the common coroutine-style step invoker contract.
 */
public interface FrameInvoker {

    /**
     * Invokes the step associated with this frame.
     *
     * @param input callback that receives the values
     * @param frame resumed frame
     * @return step result
     */
    Object invoke2(FrameCallback input, SuspendFrame frame);
}
