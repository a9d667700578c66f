package functions;

import internal.FunctionBase;

/**
 * Base of the small function objects (lambdas) that carry their arity, so the arity checks can
 * tell a function of one shape from another.
 */
public abstract class ArityFunction implements FunctionBase {

    public final int arity;

    public ArityFunction(int arity) {
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public String toString() {
        return getClass().getName() + "(arity=" + arity + ")";
    }
}
