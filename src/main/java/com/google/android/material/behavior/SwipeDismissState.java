package com.google.android.material.behavior;

/**
 * Reads the swipe direction a SwipeDismissBehavior was given with setSwipeDirection; Material
 * 1.2.1 keeps it package-private and has no getter. The accessibility dismiss action in
 * TaggedWrapper needs it to slide the view out towards the swipe's end.
 */
public final class SwipeDismissState {

    private SwipeDismissState() {
    }

    public static int swipeDirection(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }
}
