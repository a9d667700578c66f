package state;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The keys MasterActivity keeps its state under in the app's state holder (TaggedHolder) across
 * a recreation: the lock modes of its two drawers.
 */
public final class StateKeys {

    public static final List<String> keys = Collections.unmodifiableList(Arrays.asList(
            "MASTER_ACTIVITY_START_DRAWER_LOCK_MODE",
            "MASTER_ACTIVITY_END_DRAWER_LOCK_MODE"));

    private StateKeys() {
    }
}
