/*
 * Supplies the current download path that a status banner checks and records.
 */
package app.dialog;

public interface PathSupplier {
    String get();
}
