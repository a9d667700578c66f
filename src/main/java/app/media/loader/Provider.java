/*
 * Declares a single method that supplies an Entry to its callers.
 */
package app.media.loader;

import sinks.Entry;

public interface Provider {
    Entry get();
}
