/*
 * Labels a loaded source as dynamic, static or unknown for LoadResult.
 */
package app.fetch;

public enum SourceType {
    DYNAMIC,
    STATIC,
    UNKNOWN
}
