package app.metadata;

import android.media.Rating;

/**
 * A media rating by style (the android.media.Rating constants: 1 heart, 2 thumbs up/down, 3-5
 * stars, 6 percentage) and value; a negative value means not rated. rating caches the platform
 * Rating built from it.
 */
public final class StoredRating {
    public final int style;
    public final float value;
    public Rating rating;

    public StoredRating(int style, float value) {
        this.style = style;
        this.value = value;
    }

    public boolean isRated() {
        return value >= 0.0f;
    }

    /**
     * The number of stars for the star styles, -1 for other styles or when not rated.
     */
    public float getStarRating() {
        if ((style == 3 || style == 4 || style == 5) && isRated()) {
            return value;
        }
        return -1.0f;
    }
}
