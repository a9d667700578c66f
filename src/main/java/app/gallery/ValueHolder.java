/*
 * Mutable holder for a single int value that code can read and update.
 */
package app.gallery;

public final class ValueHolder {
    public int value;
}
