package markers;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * The marker a suspending step returns when it has suspended instead of producing a value. It is
 * Kotlin's own marker, so Kotlin callers recognise it too.
 */
public final class SuspendMarker {

    public static final Object COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;

    private SuspendMarker() {
    }
}
