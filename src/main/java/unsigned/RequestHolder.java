package unsigned;

/**
 * A value made when it is first asked for (like Kotlin's Lazy): LazyValue runs its initializer
 * once, InitializedLazy holds a value made already.
 */
public interface RequestHolder {

    /** The value, made on the first call. */
    Object getValue();
}
