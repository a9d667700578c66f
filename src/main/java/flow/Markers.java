/*
 * Holds one shared marker object labelled "NULL" for comparisons by identity.
 */
package flow;

import ids.IdGenerator;

public abstract class Markers {
    public static final IdGenerator nullMarker;

    static {
        nullMarker = new IdGenerator("NULL", 4);
    }
}
