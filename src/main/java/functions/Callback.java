package functions;

import kotlin.Function;

/**
 * A function of one argument, like Kotlin's Function1 (for example a descriptor builder action).
 */
public interface Callback extends Function {

    Object invoke(Object argument);
}
