/*
 * One-shot pre-draw listener that applies an expand or collapse change scheduled before layout
 * finished. It detaches itself on its first call, then has the behavior dispatch the state change
 * only if the owner is still in the state it was scheduled for.
 */
package ui.expandable;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

import com.google.android.material.expandable.ExpandableWidget;

public final class ExpandOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final View anchorView;
    public final int expandedId;
    public final ExpandableWidget owner;

    public ExpandOnPreDraw(ExpandableBehavior behavior, View anchorView, int expandedId, ExpandableWidget owner) {
        this.behavior = behavior;
        this.anchorView = anchorView;
        this.expandedId = expandedId;
        this.owner = owner;
    }

    @Override
    public final boolean onPreDraw() {
        View anchor = anchorView;
        // Removed before anything else, so the listener runs at most once even if the dispatch
        // triggers another draw.
        anchor.getViewTreeObserver().removeOnPreDrawListener(this);
        ExpandableBehavior behavior = this.behavior;
        // 1 is the expanded state, 2 the collapsed one; the change runs only while the owner is
        // still in the state it was scheduled for.
        if ((owner.isExpanded() ? 1 : 2) == expandedId) {
            ExpandableWidget owner;
            ExpandableWidget view = owner = this.owner;
            ((ExpandStateBehavior) behavior).dispatchExpandedStateChange((View) owner, anchor, ((FloatingActionButton) view).isExpanded(), false);
        }
        // Returning false cancels this draw pass, so the next pass draws the views in their
        // updated state.
        return false;
    }
}
