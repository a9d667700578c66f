/*
 * Computes a value on first request and keeps it: getValue runs the initializer once, stores the
 * result and drops the initializer. Serialization writes out an InitializedLazy holding the value
 * instead of this object.
 */
package unsigned;

import java.io.Serializable;

import callbacks.Callback;
import internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;

public final class LazyValue implements RequestHolder, Serializable {
    public FunctionBase initializer;
    public Object value = LazySentinel.UNINITIALIZED;

    private Object writeReplace() {
        // Calls getValue, so serializing runs the initializer if it has not run yet.
        return new InitializedLazy(getValue());
    }

    @Override
    public final Object getValue() {
        if (this.value == LazySentinel.UNINITIALIZED) {
            Intrinsics.checkNotNull(this.initializer);
            this.value = ((Callback) this.initializer).invoke();
            this.initializer = null;
        }
        return this.value;
    }

    @Override
    public final String toString() {
        // Does not trigger initialization; it reports the placeholder text until getValue has run.
        return this.value != LazySentinel.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
