/*
 * Fans one onEvent call out to every element of children, in list order, casting each element to
 * NotifyTarget; children must be set first.
 */
package callbacks;

import java.util.ArrayList;
import java.util.Iterator;

public final class NotifiableGroup implements NotifyTarget {
    public ArrayList children;

    @Override public final void onEvent() {
        Iterator it = children.iterator();
        while (it.hasNext()) {
            ((NotifyTarget) it.next()).onEvent();
        }
    }
}
