/*
 * Two-argument fold operation that ignores the element and returns the running count plus one.
 * Used as a fold step from 0, three invocations give 3.
 */
package flow;

import app.callbacks.BinaryFunction;

import coroutine.ContextElement;
import functions.ArityFunction;

public final class IncrementFunction extends ArityFunction implements BinaryFunction {
    public static final IncrementFunction INSTANCE = new IncrementFunction(2);

    public IncrementFunction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object count, Object ignored) {
        // Count arrives boxed, so any Number works; the result is boxed back as an Integer.
        int c = ((Number) count).intValue();
        ContextElement element = (ContextElement) ignored;
        return c + 1;
    }
}
