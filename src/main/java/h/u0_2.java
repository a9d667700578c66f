package h;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import valnonix.apps.vd.activity.MasterActivity;

/**
 * Keeps MasterActivity's main frame clear of the system bars once the window is laid out edge to
 * edge: the frame is padded by the bar insets, and the bottom inset is kept for the drawers'
 * footers (pendingStartDrawerLockMode, pendingEndDrawerLockMode), which add it to their padding.
 */
public final class u0_2 implements OnApplyWindowInsetsListener {

    public final MasterActivity activity;

    public u0_2(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        activity.pendingStartDrawerLockMode = bars.bottom;
        activity.pendingEndDrawerLockMode = bars.bottom;
        return WindowInsetsCompat.CONSUMED;
    }
}
