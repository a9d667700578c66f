/*
 * Walks a view tree in pre-order as a resumable coroutine: each yield suspends invokeSuspend, and
 * the next resume continues from the two explicit stacks instead of from recursion. For a root R
 * with children A (holding C) and B, the order is R, A, C, B. create gives each iteration its own
 * walker, so two passes over the same sequence keep separate stacks.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.RestrictedSuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.SequenceScope;

/**
 * The builder block of a view's all-views sequence: yields the view itself, then every
 * descendant depth-first, parents before their children.
 */
public final class DescendantWalker extends RestrictedSuspendLambda implements Function2<Object, Object, Object> {
    private final View view;
    /** The sequence scope the views are yielded to; the receiver given to create. */
    private SequenceScope scope;
    /** Groups whose children are being walked, with the index of the next child of each. */
    private final ArrayDeque<ViewGroup> groups = new ArrayDeque<>();
    private final ArrayDeque<Integer> indices = new ArrayDeque<>();
    /**
     * 0 until the root has been yielded; after that every resume goes straight to the loop.
     */
    private int label;

    public DescendantWalker(View view, Continuation completion) {
        super(2, completion);
        this.view = view;
    }

    @Override
    public Continuation create(Object receiver, Continuation completion) {
        DescendantWalker walker = new DescendantWalker(view, completion);
        walker.scope = (SequenceScope) receiver;
        return walker;
    }

    @Override
    public Object invoke(Object receiver, Object completion) {
        return ((DescendantWalker) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    protected Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (label == 0) {
            label = 1;
            if (view instanceof ViewGroup) {
                groups.push((ViewGroup) view);
                indices.push(0);
            }
            if (scope.yield(view, this) == suspended) {
                return suspended;
            }
        }
        while (!groups.isEmpty()) {
            ViewGroup group = groups.peek();
            // Popping, then pushing index + 1 before yielding, means a resume after this child
            // moves on to the next sibling, or down into the child's own group pushed just above
            // it.
            int index = indices.pop();
            // The child count is read at each step; an exhausted group is popped so that its
            // parent's next index is back on top.
            if (index >= group.getChildCount()) {
                groups.pop();
                continue;
            }
            indices.push(index + 1);
            View child = group.getChildAt(index);
            if (child instanceof ViewGroup) {
                groups.push((ViewGroup) child);
                indices.push(0);
            }
            if (scope.yield(child, this) == suspended) {
                return suspended;
            }
        }
        return Unit.INSTANCE;
    }
}
