/*
 * Link span that opens its URL like a plain URLSpan, then logs an in_house_marketing_dialog
 * analytics event whose label, chosen by kind, names the product that was clicked.
 */
package app.dialog3;

import android.text.style.URLSpan;
import android.view.View;

import analytics.Analytics;

public final class MarketingLinkSpan extends URLSpan {

    public final int kind;
    
    public static final int KIND_STREAM = 0;
    public static final int KIND_PRO = 1;
    public static final int KIND_DEFAULT;

    static {
        KIND_DEFAULT = 2;
    }

    public MarketingLinkSpan(String url, int kind) {
        super(url);
        this.kind = kind;
    }

    @Override
    public final void onClick(View widget) {

        switch (kind) {

            // The cases use the literal values of KIND_STREAM and KIND_PRO. Any other kind,
            // KIND_DEFAULT included, logs video_downloader.
            case 0: {

                super.onClick(widget);
                Analytics.logEvent("in_house_marketing_dialog", "stream_recorder");
                return;
            }
            case 1: {

                super.onClick(widget);
                Analytics.logEvent("in_house_marketing_dialog", "video_downloader_pro");
                return;
            }
            default:
                super.onClick(widget);
                Analytics.logEvent("in_house_marketing_dialog", "video_downloader");
        }
    }
}
