package descriptors;

import checks.CommonChecks;

/**
 * Serial descriptor kinds.
 */
public final class Kinds {
    /** A class with named properties; built with CommonUtils.buildClassDescriptor only. */
    public static final CommonChecks CLASS = new CommonChecks("CLASS");

    private Kinds() {
    }
}
