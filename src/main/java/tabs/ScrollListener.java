package tabs;

import android.os.Bundle;

/**
 * Told how far a page shown in a custom tab has been scrolled: each time the greatest scroll
 * percentage of the page so far goes up.
 */
public interface ScrollListener {

    void onGreatestScrollPercentageIncreased(int scrollPercentage, Bundle extras);
}
