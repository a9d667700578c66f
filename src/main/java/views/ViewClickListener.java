package views;

import android.view.View;
import android.widget.CompoundButton;

/**
 * A click on a row that stands for a control inside it. Kind 14: the "don't show again" row of a
 * dialog toggles its checkbox, so the whole row is a tap target.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final View target;
    public final int kind;

    public ViewClickListener(View target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((CompoundButton) target).toggle();
    }
}
