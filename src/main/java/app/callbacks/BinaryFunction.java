package app.callbacks;

import unsigned.CallbackMarker;

/**
 * Callback that accepts two arguments and produces a result.
 */
public interface BinaryFunction extends CallbackMarker {

    /**
     * Applies this function to the given arguments.
     *
     * @param t the first function argument
     * @param u the second function argument
     * @return the function result
     */
    Object invoke(Object t, Object u);
}
