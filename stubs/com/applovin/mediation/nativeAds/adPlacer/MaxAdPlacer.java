// Stand-in for AppLovin MAX's MaxAdPlacer: places native ads between the items of a list, every
// repeatInterval items. The stand-in SDK never fills, so no position ever gets an ad.
// b(placer, repeatInterval, positions) plans ad slots at the given item positions (each ad shifts
// the later ones by one) and keeps the interval.
package com.applovin.mediation.nativeAds.adPlacer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public class MaxAdPlacer {

    private final TreeSet<Integer> adPositions = new TreeSet<>();
    private int repeatInterval;

    public synchronized boolean isAdPosition(int position) {
        return adPositions.contains(position);
    }

    public synchronized int getRepeatInterval() {
        return repeatInterval;
    }

    public static void b(MaxAdPlacer placer, int repeatInterval, Collection positions) {
        List<Integer> sorted = new ArrayList<>();
        for (Object position : positions) {
            sorted.add(((Number) position).intValue());
        }
        java.util.Collections.sort(sorted);
        synchronized (placer) {
            placer.repeatInterval = repeatInterval;
            placer.adPositions.clear();
            int shift = 0;
            for (int position : sorted) {
                placer.adPositions.add(position + shift);
                shift++;
            }
        }
    }
}
