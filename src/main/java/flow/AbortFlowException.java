/*
 * Cancellation thrown to stop a flow early, tagged with the collector that asked to stop. It has
 * no stack trace, so throwing it often stays cheap.
 */
package flow;

import collect.Collector;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
    public final transient Collector collector;

    public AbortFlowException(Collector owner) {
        super("Flow was aborted, no more elements needed");
        this.collector = owner;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // Keeps the trace empty instead of capturing the call stack, since the exception ends
        // collection and is not reported as an error.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
