/*
 * Gives KeyedList each item's key, the form items take when stored or returned, and how an update
 * is merged into a stored item.
 */
package app.store;

public interface KeyAccessor {
    long keyOf(Object item);

    Object transform(Object item);

    void update(Object existing, Object updated);
}
