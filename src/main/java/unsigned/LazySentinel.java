package unsigned;

/**
 * Marks a lazy value that has not been computed yet. It is its own object, so a computed null is
 * told apart from "not computed".
 */
public final class LazySentinel {
    public static final LazySentinel UNINITIALIZED = new LazySentinel();

    private LazySentinel() {
    }
}
