package functions;

import unsigned.CallbackMarker;

/**
 * A function of one argument, like Kotlin's Function1 (for example a descriptor builder action).
 */
public interface Callback extends CallbackMarker {

    Object invoke(Object argument);
}
