/*
 * Runs a suspended builder block as an iterator. hasNext resumes the block through nextStep until
 * yield stores one value, yieldAll stores an inner iterator, or resumeWith marks the end. The
 * state field records which of these happened. next then hands out the stored value or draws from
 * the inner iterator, and returns to a not-ready state so that the following hasNext resumes the
 * block again.
 */
package sequences;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.sequences.SequenceScope;

/**
 * Iterates a lazily built sequence: hasNext resumes the builder block (nextStep) until it yields
 * the next value or finishes.
 */
public final class SequenceIterator extends SequenceScope implements Iterator, Continuation {
    /**
     * NOT_READY holds no value; the MANY states drain an inner iterator, ready once it is known to
     * have a next; FAILED is set while the block runs.
     */
    private static final int NOT_READY = 0;
    private static final int MANY_NOT_READY = 1;
    private static final int MANY_READY = 2;
    private static final int READY = 3;
    private static final int DONE = 4;
    private static final int FAILED = 5;

    private int state;
    private Object nextValue;
    private Iterator nextIterator;
    /** Where the builder block continues; set before the first hasNext. */
    public Continuation nextStep;

    @Override
    public boolean hasNext() {
        while (true) {
            switch (state) {
                case NOT_READY:
                    break;
                case MANY_NOT_READY:
                    if (nextIterator.hasNext()) {
                        state = MANY_READY;
                        return true;
                    }
                    // An exhausted inner iterator is dropped, and the block is resumed to produce
                    // what follows it.
                    nextIterator = null;
                    break;
                case DONE:
                    return false;
                case READY:
                case MANY_READY:
                    return true;
                default:
                    throw exceptionalState();
            }
            // FAILED is set before resuming, and yield, yieldAll or resumeWith overwrite it on a
            // normal suspension or finish, so only an exception escaping the block leaves it, and
            // later calls then throw. nextStep is cleared so that one step is never resumed twice.
            state = FAILED;
            Continuation step = nextStep;
            nextStep = null;
            step.resumeWith(Unit.INSTANCE);
        }
    }

    @Override
    public Object next() {
        switch (state) {
            case NOT_READY:
            case MANY_NOT_READY:
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Recursion goes one level only, because a true hasNext leaves the state READY or
                // MANY_READY.
                return next();
            case MANY_READY:
                state = MANY_NOT_READY;
                return nextIterator.next();
            case READY:
                state = NOT_READY;
                Object result = nextValue;
                nextValue = null;
                return result;
            default:
                throw exceptionalState();
        }
    }

    private RuntimeException exceptionalState() {
        switch (state) {
            case DONE:
                return new NoSuchElementException();
            case FAILED:
                return new IllegalStateException("Iterator has failed.");
            default:
                return new IllegalStateException("Unexpected state of the iterator: " + state);
        }
    }

    @Override
    public Object yield(Object value, Continuation continuation) {
        nextValue = value;
        state = READY;
        nextStep = continuation;
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    @Override
    public Object yieldAll(Iterator iterator, Continuation continuation) {
        // An empty iterator adds nothing, so the block continues without suspending.
        if (!iterator.hasNext()) {
            return Unit.INSTANCE;
        }
        nextIterator = iterator;
        state = MANY_NOT_READY;
        nextStep = continuation;
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    /** The builder block finished: the sequence has no more values. */
    @Override
    public void resumeWith(Object result) {
        // A failure from the block is rethrown out of the resumeWith call in hasNext, and the
        // state stays FAILED.
        ResultKt.throwOnFailure(result);
        state = DONE;
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
