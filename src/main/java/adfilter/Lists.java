/*
 * Provides one shared immutable empty list, which FilterOptions uses as its default domain lists.
 */
package adfilter;

import java.util.Collections;
import java.util.List;

public abstract class Lists {

	public static final List EMPTY_LIST = Collections.emptyList();

}
