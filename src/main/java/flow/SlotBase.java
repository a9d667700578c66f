package flow;

/**
 * Base of the per-collector slots a shared flow hands out, such as
 * {@code app.coroutine.AtomicStateHolder}.
 */
public abstract class SlotBase {
}
