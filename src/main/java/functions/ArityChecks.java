package functions;

import internal.FunctionBase;

/**
 * Checks that an object used as a function takes the expected number of arguments.
 */
public final class ArityChecks {

    private ArityChecks() {
    }

    /**
     * Throws ClassCastException when function is not null and is not a function of arity
     * arguments. Null passes, as a null reference may be cast to any function type.
     */
    public static void checkArity(int arity, Object function) {
        if (function != null && arityOf(function) != arity) {
            throw new ClassCastException(function.getClass().getName()
                    + " cannot be cast to a function of arity " + arity);
        }
    }

    /** The arity of function, or -1 when it is not a function object. */
    public static int arityOf(Object function) {
        if (function instanceof FunctionBase) {
            return ((FunctionBase) function).getArity();
        }
        return -1;
    }
}
