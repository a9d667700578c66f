package app.tutorial;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.bookmarks.TaggedHolder;
import valnonix.apps.vd.activity.TutorialActivity;

/**
 * Click handling of the tutorial chip: kind 0 is the chip itself, which opens the tutorial and
 * dismisses the chip; any other kind is the chip's close icon, which only dismisses it.
 */
public final class TutorialChipListener implements View.OnClickListener {
    public final TaggedHolder holder;
    public final int kind;

    public TutorialChipListener(TaggedHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                Context context = view.getContext();
                context.startActivity(new Intent(context, TutorialActivity.class));
                holder.hideTutorialButton();
                return;
            default:
                holder.hideTutorialButton();
                return;
        }
    }
}
