package ui.expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.transformation.ExpandableBehavior;

/**
 * An ExpandableBehavior whose expanded-state change can be run from outside the behavior, as
 * ExpandOnPreDraw does after the first layout (Material keeps onExpandedStateChange protected).
 * Subclasses implement the state change itself.
 */
public abstract class ExpandStateBehavior extends ExpandableBehavior {

    public ExpandStateBehavior() {
    }

    public ExpandStateBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the state change for child against the expandable dependency.
     */
    public final boolean dispatchExpandedStateChange(View dependency, View child, boolean expanded, boolean animated) {
        return onExpandedStateChange(dependency, child, expanded, animated);
    }
}
