package callbacks;

import unsigned.CallbackMarker;

/**
 * A function of no arguments, like Kotlin's Function0 (the initializer of a LazyValue).
 */
public interface Callback extends CallbackMarker {

    Object invoke();
}
