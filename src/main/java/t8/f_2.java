package t8;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.bookmarks.TaggedHolder;

/**
 * Bottom sheet dialog drawn edge to edge (Material's later BottomSheetDialog): f is the sheet's
 * behavior, i the sheet, m the edge-to-edge callback that the sheet's insets listener
 * (TaggedHolder) replaces on every insets change.
 */
public class f_2 extends BottomSheetDialog {

    public BottomSheetBehavior f;
    public FrameLayout i;
    public e_2 m;

    public f_2(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        f = getBehavior();
        i = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (i != null) {
            ViewCompat.setOnApplyWindowInsetsListener(i, new TaggedHolder(this, 13));
            ViewCompat.requestApplyInsets(i);
        }
    }
}
