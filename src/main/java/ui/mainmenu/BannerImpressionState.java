/*
 * Remembers which in-house main-menu banners already had an impression logged, so each one is
 * logged at most once per state object.
 */
package ui.mainmenu;

import android.support.v4.media.session.b_2;

import analytics.Analytics;

public final class BannerImpressionState {

    public boolean videoProShown;
    public boolean streamRecorderShown;

    /**
     * The flag is set only after logging, so repeated calls skip a banner that was already
     * counted.
     */
    public static void trackImpressions(BannerImpressionState state) {
        if (!state.videoProShown && b_2.e()) {
            Analytics.logImpression("in_house_banner_main_menu", "video_downloader_pro");
            state.videoProShown = true;
        }
        if (!state.streamRecorderShown && b_2.f()) {
            Analytics.logImpression("in_house_banner_main_menu", "stream_recorder");
            state.streamRecorderShown = true;
        }
    }
}
