package app.callbacks;

import kotlin.Function;

/**
 * Callback that accepts two arguments and produces a result.
 */
public interface BinaryFunction extends Function {

    /**
     * Applies this function to the given arguments.
     *
     * @param t the first function argument
     * @param u the second function argument
     * @return the function result
     */
    Object invoke(Object t, Object u);
}
