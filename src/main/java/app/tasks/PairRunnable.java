/*
 * Delivers one media period callback to the playback analytics of the owner's parent, reading a
 * boxed index and a period id from a pair; mode 0 reports a loaded period, mode 1 a restored one,
 * and any other mode a removed one.
 */
package app.tasks;

import android.util.Pair;

import app.metrics.PlaybackAnalytics;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

public final class PairRunnable implements Runnable {
   public final int mode;
   public final TrackGroupInfo owner;
   public final Pair pair;

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            PlaybackAnalytics analytics = (PlaybackAnalytics) this.owner.parent.analytics;
            Pair pair = this.pair;
            // pair.first must be a non-null Integer because it is unboxed; a null throws
            // NullPointerException before analytics is called.
            int index = (Integer)pair.first;
            MediaPeriodId periodId = (MediaPeriodId) pair.second;
            analytics.onPeriodLoaded(index, periodId);
            return;
         }
         case 1: {
            PlaybackAnalytics analytics = (PlaybackAnalytics) this.owner.parent.analytics;
            Pair pair = this.pair;
            int index = (Integer)pair.first;
            MediaPeriodId periodId = (MediaPeriodId) pair.second;
            analytics.onPeriodRestored(index, periodId);
            return;
         }
         default: {
            PlaybackAnalytics analytics = (PlaybackAnalytics) this.owner.parent.analytics;
            Pair pair = this.pair;
            int index = (Integer)pair.first;
            MediaPeriodId periodId = (MediaPeriodId) pair.second;
            analytics.onPeriodRemoved(index, periodId);
         }
      }
   }

   public PairRunnable(TrackGroupInfo owner, Pair pair, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.pair = pair;
   }
}
