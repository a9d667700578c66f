package app.providers;

import app.datasource.ItemProvider;
import app.datasource.ToggleItemProvider;

/**
 * Lists with ad slots: the rows of a source with ad positions mixed in. The first ad sits at
 * position first, the next ones every interval positions after it, at most maxAds of them, and an
 * ad is shown only once the source has as many items as come before it. isEnabledAt is true on an
 * ad slot (the adapters show their ad holder there); getItem gives the source item, or null on an
 * ad slot.
 */
public abstract class Checker {

    public static ToggleItemProvider createToggleProvider(int first, int interval, int maxAds, ItemProvider source) {
        return new AdSlotProvider(first, interval, maxAds, source);
    }

    private static final class AdSlotProvider implements ToggleItemProvider {
        private final int first;
        private final int interval;
        private final int maxAds;
        private final ItemProvider source;

        AdSlotProvider(int first, int interval, int maxAds, ItemProvider source) {
            this.first = first;
            this.interval = interval;
            this.maxAds = maxAds;
            this.source = source;
        }

        /** How many ads fit with the source's current items. */
        private int adCount() {
            int items = source.getCount();
            int ads = 0;
            // Ad k is preceded by first + k * (interval - 1) items.
            while (ads < maxAds && first + ads * (interval - 1) <= items && items > 0) {
                ads++;
            }
            return ads;
        }

        /** Ads placed before position (not counting one at position itself). */
        private int adsBefore(int position) {
            if (position <= first) {
                return 0;
            }
            return Math.min(adCount(), (position - first - 1) / interval + 1);
        }

        @Override
        public boolean isEnabledAt(int position) {
            if (position < first || (position - first) % interval != 0) {
                return false;
            }
            return (position - first) / interval < adCount();
        }

        @Override
        public Object getItem(int position) {
            if (isEnabledAt(position)) {
                return null;
            }
            return source.getItem(position - adsBefore(position));
        }

        @Override
        public int getCount() {
            return source.getCount() + adCount();
        }
    }
}
