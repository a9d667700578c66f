package continuations;

import coroutine.ExecutionContext;

/**
 * A suspended computation waiting for a value: resumeWith continues it with the value, or with a
 * boxed failure (see unsigned.ResultFactory), and getContext is the context it runs in.
 */
public interface Resumable {

    ExecutionContext getContext();

    void resumeWith(Object result);
}
