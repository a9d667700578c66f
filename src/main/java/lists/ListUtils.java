package lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The small list and string builders the static tables and formatters use.
 */
public final class ListUtils {

    /** The main screen layouts in the order their mode numbers count from 1; the app uses the drawer. */
    private static final List<String> UI_MODES = Collections.singletonList("DRAWER");

    private ListUtils() {
    }

    /** Adds item to list and returns the next index, i + step (the loop step of a list literal). */
    public static int addAndAdvance(Object item, List list, Object sameItem, int i, int step) {
        list.add(item);
        return i + step;
    }

    /** Adds item to list and returns the list, which can no longer be changed. */
    public static List addAndWrap(Object item, List list, Object sameItem, List sameList) {
        list.add(item);
        return Collections.unmodifiableList(list);
    }

    /** A new list with the array's elements in order; null for a null or empty array. */
    public static ArrayList toList(Object[] array) {
        if (array == null || array.length == 0) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(array));
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** prefix + a + separator + b + suffix, e.g. "overflow: checkedAdd(1, 2)". */
    public static String concat(int a, String prefix, String separator, int b, String suffix) {
        return prefix + a + separator + b + suffix;
    }

    /** Ends a text being built: value, then suffix. */
    public static String concat(StringBuilder builder, long value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** Ends an address being built: the port part, the path and the query, in that order. */
    public static String appendAll(StringBuilder builder, String port, String path, String query) {
        return builder.append(port).append(path).append(query).toString();
    }

    /** The mode number of a main screen layout name; an unknown name throws. */
    public static int getDrawerMode(String name) {
        int index = UI_MODES.indexOf(name);
        if (index < 0) {
            throw new IllegalArgumentException("No main screen mode " + name);
        }
        return index + 1;
    }

    public static int toInt(String text) {
        return Integer.parseInt(text.trim());
    }

    /** The error thrown for an element that a list expected to be empty has. */
    public static IllegalStateException nextAsError(Iterator iterator) {
        return new IllegalStateException("Unexpected element: " + iterator.next());
    }
}
