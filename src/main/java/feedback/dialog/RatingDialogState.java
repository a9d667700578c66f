/*
 * Mutable state shared by the rating sheet's listeners: its dialog, bar, animator, tracker,
 * feedback target and context. RatingButtonListener reads ratingThreshold, the animator's running
 * flag and the bar's rating from it to route a submitted rating.
 */
package feedback.dialog;

import android.content.Context;

import pages.FeedbackInfo;
import ratingbar.StarRatingBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class RatingDialogState {
    public ChoiceItem choiceItem;
    public RatingAnimator animator;
    public FeedbackInfo feedbackInfo;
    public BottomSheetDialog dialog;
    public Context context;
    public StarRatingBar ratingBar;
    public int stepCount;
    public int maxRating;
    public int minRating;
    public boolean animating;
    public int ratingThreshold;
}
