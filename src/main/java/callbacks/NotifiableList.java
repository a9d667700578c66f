/*
 * Fans one onNotify call out to every element of listeners, in list order, casting each element to
 * Notifiable; listeners must be set first.
 */
package callbacks;

import java.util.ArrayList;
import java.util.Iterator;

public final class NotifiableList implements Notifiable {
    public ArrayList listeners;

    @Override public final void onNotify() {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((Notifiable) it.next()).onNotify();
        }
    }
}
