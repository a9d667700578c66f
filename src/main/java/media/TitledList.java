/*
 * Holds a title and an untyped list of entries, with no behavior.
 */
package media;

import java.util.ArrayList;

public final class TitledList {
    public String title;
    public ArrayList entries;
}
