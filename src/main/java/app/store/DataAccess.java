package app.store;

import app.callbacks.BinaryFunction;
import app.coroutine.FrameInvoker;

import kotlin.coroutines.Continuation;

/**
 * A store of one value: data is the flow of its values, runInTransaction replaces the value with
 * what transform returns for the current one (a suspending call: it may return
 * COROUTINE_SUSPENDED and resume continuation later).
 */
public interface DataAccess {

    FrameInvoker getData();

    Object runInTransaction(BinaryFunction transform, Continuation continuation);
}
