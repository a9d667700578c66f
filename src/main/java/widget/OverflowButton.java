package widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The overflow ("more") button of an action bar menu; tapping it opens its presenter's overflow
 * menu.
 */
public class OverflowButton extends AppCompatImageView {

    public final ActionPresenter presenter;

    public OverflowButton(Context context, ActionPresenter presenter) {
        super(context);
        this.presenter = presenter;
        presenter.overflowButton = this;
        setClickable(true);
        setFocusable(true);
        setOnClickListener(v -> presenter.showOverflowMenu());
    }
}
