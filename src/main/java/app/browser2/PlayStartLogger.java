/*
 * Runnable that reports a play start to analytics with the source url and title; kind 0 logs
 * "video_play_start" and any other kind logs "audio_play_start". All three values are fixed at
 * construction.
 */
package app.browser2;

import app.analytics.AnalyticsReporter;

public final class PlayStartLogger implements Runnable {
    public final int kind;
    public final String title;
    public final String sourceUrl;

    public PlayStartLogger(String title, String sourceUrl, int kind) {
        this.kind = kind;
        this.title = title;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AnalyticsReporter.logPageEvent(
                        "video_play_start", this.sourceUrl, this.title);
                return;
            default:
                AnalyticsReporter.logPageEvent(
                        "audio_play_start", this.sourceUrl, this.title);
        }
    }
}
