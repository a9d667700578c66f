/*
 * Keeps a bottom sheet's content clear of the status bar while the sheet slides under it. The
 * constructor decides once whether the sheet's colour is light, from its background tint or else
 * its plain colour. e must be given the window, because until then every icon change is skipped.
 * Each state change and slide runs the same position check against the top inset, which is
 * captured once and never refreshed.
 */
package t8;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Edge-to-edge sheet callback (Material BottomSheetDialog's EdgeToEdgeCallback, which Material
 * 1.2.1 lacks): while the sheet slides under the status bar it pads its top by the overlap and
 * matches the status bar icons to the sheet's colour; below the status bar it restores both.
 */
public class e_2 extends BottomSheetBehavior.BottomSheetCallback {

    /**
     * Null when the background is neither tinted nor a ColorDrawable; the window's own icon
     * appearance is then reused over the sheet.
     */
    private final Boolean lightSheet;
    private final WindowInsetsCompat insets;
    private Window window;
    private boolean lightStatusBar;

    public e_2(View bottomSheet, WindowInsetsCompat insets) {
        this.insets = insets;
        ColorStateList tint = ViewCompat.getBackgroundTintList(bottomSheet);
        if (tint != null) {
            lightSheet = isLight(tint.getDefaultColor());
        } else if (bottomSheet.getBackground() instanceof ColorDrawable) {
            lightSheet = isLight(((ColorDrawable) bottomSheet.getBackground()).getColor());
        } else {
            lightSheet = null;
        }
    }

    /** Remembers the window and its current status bar icon appearance, restored later. */
    public void e(Window window) {
        // Re-reading the same window could save an appearance this callback set itself, and
        // restoring would then bring back the wrong one.
        if (this.window == window) {
            return;
        }
        this.window = window;
        if (window != null) {
            // Read before any change so it can be put back once the sheet leaves the status bar.
            lightStatusBar = WindowCompat.getInsetsController(window, window.getDecorView()).isAppearanceLightStatusBars();
        }
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        setPaddingForPosition(bottomSheet);
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        setPaddingForPosition(bottomSheet);
    }

    private void setPaddingForPosition(View bottomSheet) {
        int insetTop = insets.getSystemWindowInsetTop();
        // With a top inset of 60 and the sheet's top at 20, the top padding becomes 40, so content
        // starts just below the status bar.
        if (bottomSheet.getTop() < insetTop) {
            setLightStatusBar(lightSheet == null ? lightStatusBar : lightSheet);
            bottomSheet.setPadding(bottomSheet.getPaddingLeft(), insetTop - bottomSheet.getTop(),
                    bottomSheet.getPaddingRight(), bottomSheet.getPaddingBottom());
        } else if (bottomSheet.getTop() != 0) {
            // A top exactly at 0 matches neither branch and keeps its padding and icons.
            setLightStatusBar(lightStatusBar);
            bottomSheet.setPadding(bottomSheet.getPaddingLeft(), 0,
                    bottomSheet.getPaddingRight(), bottomSheet.getPaddingBottom());
        }
    }

    private void setLightStatusBar(boolean light) {
        if (window != null) {
            WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
        }
    }

    private static boolean isLight(int color) {
        // A fully transparent colour counts as dark; white has luminance 1.0 and is light.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5;
    }
}
