package callbacks;

import kotlin.Function;

/**
 * A function of no arguments, like Kotlin's Function0 (the initializer of a LazyValue).
 */
public interface Callback extends Function {

    Object invoke();
}
