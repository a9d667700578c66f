// Stand-in for the Pangle SDK's preload task registry (shrunk to s6.o_2): the running tasks b, one
// map per task kind (e_2.g()) keyed by the task's key (e_2.g); b is also the lock the map is
// changed under. The stand-in SDK never preloads, so the maps stay empty.
package s6;

import android.util.SparseArray;

import java.util.Map;

public class o_2 {

    public final SparseArray<Map<String, e_2>> b = new SparseArray<>();
}
