package matcher;

/**
 * Tells whether an item is wanted.
 */
public interface ItemMatcher {

    boolean test(Object item);
}
