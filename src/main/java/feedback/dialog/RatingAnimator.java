/*
 * Runnable that fills a star rating bar one step at a time, reposting itself on a Handler every
 * 250 ms while running is set. Each run adds the bar's step size to currentRating and pushes it to
 * the bar, and running is cleared once the value passes the star count.
 */
package feedback.dialog;

import android.os.Handler;

import ratingbar.StarRatingBar;

public final class RatingAnimator implements Runnable {
    public float currentRating;
    public StarRatingBar ratingBar;
    public Handler handler;
    public boolean running;

    public RatingAnimator() {
        super();
    }

    @Override
    public final void run() {
        label: {
            if (running) {
                float rating = currentRating;
                StarRatingBar bar = ratingBar;
                float star = bar.getNumStars();
                // Example with five stars and step 1 from 0: runs set 1, 2, 3, 4 and 5, each
                // reposting, and the next run sets 6, which is past the star count, so it clears
                // running instead of posting.
                if (rating <= star) {
                    float value = currentRating;
                    float step = bar.getStepSize();
                    currentRating = value + step;
                    bar.setRating(currentRating);
                    value = currentRating;
                    star = bar.getNumStars();
                    if (value <= star) {
                        Handler target = handler;
                        long delay = 250L;
                        target.postDelayed((Runnable) this, delay);
                    } else {
                        running = false;
                    }
                    return;
                } else {
                    break label;
                }
            }
        }
        // Reached when running was already false or the rating already exceeded the star count,
        // leaving the animator stopped.
        running = false;
    }
}
