package refs;

/**
 * A reference a suspension frame keeps across its resumptions (the job it awaits).
 */
public final class ValueRef {
    public Object value;
}
