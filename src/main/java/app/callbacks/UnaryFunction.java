package app.callbacks;

import kotlin.Function;

/**
 * Callback that accepts one argument and produces a result.
 */
public interface UnaryFunction extends Function {

    Object invoke(Object argument);
}
