package filters;

/**
 * Decides whether an item is kept (a predicate over list items).
 */
public interface ItemFilter {

    boolean test(Object item);
}
