/*
 * Click handler for the rating sheet's buttons, reading everything from a shared
 * RatingDialogState. Kinds 0 and 1 close the sheet, with 1 also storing a never-show flag. Any
 * other kind is the submit button: a positive rating opens either the in-app feedback screen or
 * the store page, chosen by the threshold, then marks the rating as given and closes the sheet.
 */
package feedback.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.util3.CommonUtils;
import valnonix.apps.vd.activity.FeedBackActivity;
import pages.FeedbackInfo;
import ratingbar.StarRatingBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class RatingButtonListener implements View.OnClickListener {
    public final RatingDialogState dialogState;
    public final int targetState;

    public RatingButtonListener(RatingDialogState state, int kind) {
        this.targetState = kind;
        this.dialogState = state;
    }

    @Override
    public final void onClick(View view) {
        RatingDialogState state = dialogState;
        switch (targetState) {
            case 0: {
                // NOTE: Dismiss dialog without dont show again
                BottomSheetDialog d = state.dialog;
                d.cancel();
                return;
            }
            case 1: {
                BottomSheetDialog d = state.dialog;
                // NOTE: Dismiss dialog with dont show again
                state.choiceItem.getPrefs().edit().putBoolean("NEVER_SHOW_KEY", true).apply();
                d.cancel();
                return;
            }
            default: {
                // Truncated to int only to test for a positive rating: 0.5 gives 0, so neither
                // screen opens, though the given flag is still written.
                int i = (int) state.ratingBar.getRating();
                if (i > 0) {
                    // i becomes 1 when the feedback screen should be opened instead of the store
                    label: {
                        // While the fill animation is still running, the shown rating is not the
                        // user's choice, so it is treated as high and sent to the store.
                        RatingAnimator a = state.animator;
                        if (a != null) {
                            boolean running = state.animator.running;
                            if (running) {
                                i = 0;
                                break label;
                            }
                        }

                        // A threshold of 0 or less turns off the feedback route. Example:
                        // threshold 3 and rating 2.5 gives 2.5 <= 3, so the feedback screen opens,
                        // while 3.5 goes to the store.
                        if (state.ratingThreshold > 0) {
                            StarRatingBar bar = state.ratingBar;
                            float ratio = bar.getRating();
                            int limit = state.ratingThreshold;
                            // NOTE: Low rating goes to the feedback screen
                            if (ratio <= (float) limit) {
                                i = 1;
                                break label;
                            }
                        }

                        i = 0;
                    }

                    if (i != 0) {
                        FeedbackInfo bundle = state.feedbackInfo;
                        Context c = (Context) bundle.context;
                        int target = FeedBackActivity.DEFAULT_MODE;
                        Intent feed = new Intent(c, FeedBackActivity.class);
                        String pageUrl = (String) bundle.pageUrl;
                        // The page URL is attached only when non-empty, so the feedback screen may
                        // open without it.
                        if (CommonUtils.isNotEmpty(pageUrl)) {
                            feed.putExtra("current_page_url", pageUrl);
                        }
                        c.startActivity(feed);
                    } else {
                        Context context = state.context;
                        String packageName = context.getPackageName();
                        // Store link is a market URI built from this app's own package name.
                        CommonUtils.openPlayStoreLink(context, "market://details?id=" + packageName);
                    }
                }

                // NOTE: User has interacted with button. Make sure we will not remind him about rating again.
                state.choiceItem.getPrefs().edit().putBoolean("WAS_RATING_GIVEN_KEY", true).apply();

                // Every submit path, including a zero rating, closes the sheet only after the
                // given flag is written.
                BottomSheetDialog f = state.dialog;
                f.cancel();
            }
        }
    }
}
