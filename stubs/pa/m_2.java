// Stand-in for Firebase Remote Config (shrunk to pa.m_2) as the app's copies of its activate
// step use it: a(config) activates what was fetched, m.k(previous, defaults) stores the activated
// values, e.a holds the defaults, q completes when the activation is done. Firebase is not on the
// class path: nothing is ever fetched, so activating keeps the in-app defaults.
package pa;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public class m_2 {

    /** The in-app default values (a). */
    public static final class Defaults {
        public final Object a;

        public Defaults(Object values) {
            this.a = values;
        }
    }

    /** The store of the activated values. */
    public static final class ActivatedStore {
        private Object values;

        /** Replaces the activated values with current; previous is the container it replaces. */
        public Task k(Object previous, Object current) {
            values = current;
            return Tasks.forResult(current);
        }

        public Object get() {
            return values;
        }
    }

    public final ActivatedStore m = new ActivatedStore();
    public final Defaults e;
    public final TaskCompletionSource q = new TaskCompletionSource();

    public m_2(Object defaults) {
        this.e = new Defaults(defaults);
    }

    /** Activates the fetched values; with nothing fetched there is nothing to activate (false). */
    public static Task a(m_2 config) {
        return Tasks.forResult(Boolean.FALSE);
    }
}
