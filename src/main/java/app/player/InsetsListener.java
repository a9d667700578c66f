/*
 * Lays out the video player's overlays around the system bars and display cutouts whenever window
 * insets change. The root view takes the top and bottom insets as padding. The title bar and
 * bottom bar take each side inset as either padding or margin, and the progress bar and error
 * message are offset by the raw insets. On API 31 and newer it also schedules or cancels hiding of
 * the system bars.
 */
package app.player;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity;
import valnonix.apps.vd.R;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final VideoPlayerActivity activity;
    public final int paddingHorizontal;
    public final int paddingVertical;

    public InsetsListener(VideoPlayerActivity activity, int paddingHorizontal, int paddingVertical) {
        this.activity = activity;
        this.paddingHorizontal = paddingHorizontal;
        this.paddingVertical = paddingVertical;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        int customMarginTop, customMarginBottom, customMarginLeft, customMarginRight;
        int customPaddingStart, customPaddingEnd;

        VideoPlayerActivity CPA = this.activity;

        // While the status bars show and keepSystemBarsVisible is false, the bars are hidden 2.5
        // seconds later; otherwise any pending hide is cancelled.
        if (Build.VERSION.SDK_INT >= 31) {
            if (insets.isVisible(WindowInsets.Type.statusBars()) && !VideoPlayerActivity.keepSystemBarsVisible) {
                CPA.playerView.postDelayed(CPA.hideSystemBarsRunnable, 2500L);
            } else {
                CPA.playerView.removeCallbacks(CPA.hideSystemBarsRunnable);
            }
        }

        customMarginTop = insets.getSystemWindowInsetTop();
        customMarginLeft = insets.getSystemWindowInsetLeft();
        customMarginRight = insets.getSystemWindowInsetRight();
        customMarginBottom = insets.getSystemWindowInsetBottom();

        // Exo controller's padding for the safe area.
        customPaddingStart = customMarginLeft;
        customPaddingEnd = customMarginRight;

        // Pad the root view by the system bar insets.
        view.setPadding(0, customMarginTop, 0, customMarginBottom);
        // Margins restart at zero; the top and bottom margins stay zero, except the title bar's
        // top margin, which is taken directly from the inset.
        customMarginTop = customMarginBottom = customMarginRight = customMarginLeft = 0;

        // Sides covered by a display cutout get a margin instead of a padding.
        if (Build.VERSION.SDK_INT >= 28 && insets.getDisplayCutout() != null) {
            // A side keeps its inset as padding when the cutout's safe inset equals it, and
            // otherwise moves it to a margin; a left inset of 120 with a safe left inset of 0
            // becomes a 120 margin and 0 padding. Without cutout data, every side inset becomes a
            // margin.
            if (insets.getDisplayCutout().getSafeInsetLeft() != customPaddingStart) {
                customMarginLeft = customPaddingStart;
                customPaddingStart = 0;
            }

            if (insets.getDisplayCutout().getSafeInsetRight() != customPaddingEnd) {
                customMarginRight = customPaddingEnd;
                customPaddingEnd = 0;
            }
        } else {
            customMarginLeft = customPaddingStart;
            customMarginRight = customPaddingEnd;
            customPaddingStart = 0;
            customPaddingEnd = 0;
        }

        CPA.titleBar.setPadding(this.paddingHorizontal + customPaddingStart, this.paddingVertical, this.paddingHorizontal + customPaddingEnd, this.paddingVertical);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) CPA.titleBar.getLayoutParams();

        params.setMargins(customMarginLeft, insets.getSystemWindowInsetTop(), customMarginRight, customMarginBottom);

        CPA.titleBar.setLayoutParams(params);

        /*----- exo_bottom_bar -----*/

        View uiBottomBar = CPA.findViewById(R.id.exo_bottom_bar);

        uiBottomBar.setPadding(customPaddingStart, 0, customPaddingEnd, 0);

        params = (FrameLayout.LayoutParams) uiBottomBar.getLayoutParams();

        params.setMargins(customMarginLeft, customMarginTop, customMarginRight, customMarginBottom);

        uiBottomBar.setLayoutParams(params);

        /*----- exo_progress -----*/

        View uiProgressBar = CPA.findViewById(R.id.exo_progress);

        uiProgressBar.setPadding(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), 0);

        /*----- exo_error_message -----*/

        View uiErrorMessage = CPA.findViewById(R.id.exo_error_message);
        // The error message moves by half of each inset; with insets of 48 and 96 and a margin
        // dimension of 40 px, its margins become 24 and 88.
        int errorMessageMarginTop = insets.getSystemWindowInsetTop() / 2;
        int errorMessageMarginBottom = CPA.getResources().getDimensionPixelSize(R.dimen.exo_error_message_margin_bottom) + insets.getSystemWindowInsetBottom() / 2;

        params = (FrameLayout.LayoutParams) uiErrorMessage.getLayoutParams();

        params.setMargins(0, errorMessageMarginTop, 0, errorMessageMarginBottom);

        uiErrorMessage.setLayoutParams(params);

        // Returns the insets with their system window part consumed.
        insets = insets.consumeSystemWindowInsets();

        return insets;
    }
}
