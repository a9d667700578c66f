package ratingbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * The star bar of the rate-us sheet: a rating bar the user taps or drags to give 1 to
 * getNumStars() stars, in steps of getStepSize(); the sheet also animates it.
 */
public class StarRatingBar extends AppCompatRatingBar {

    public StarRatingBar(Context context) {
        super(context);
    }

    public StarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
