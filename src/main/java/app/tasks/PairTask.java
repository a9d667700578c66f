/*
 * Forwards one load-data event to the analytics of the owner's parent, taking the index and period
 * id from a pair and passing the load data through; mode 0 reports upstream data and any other
 * mode reports downstream data.
 */
package app.tasks;

import android.util.Pair;

import app.metrics.PlaybackAnalytics;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

public final class PairTask implements Runnable {
   public final int mode;
   public final TrackGroupInfo owner;
   public final Pair pair;
   public final MediaLoadData listener;

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            PlaybackAnalytics analytics = (PlaybackAnalytics) this.owner.parent.analytics;
            Pair pair = this.pair;
            int index = (Integer)pair.first;
            MediaPeriodId periodId = (MediaPeriodId) pair.second;
            // Only the upstream path checks the period id and fails with NullPointerException when
            // it is null; the downstream path passes it on unchecked.
            periodId.getClass();
            analytics.onUpstreamLoadData(index, periodId, this.listener);
            return;
         }
         default: {
            PlaybackAnalytics analytics = (PlaybackAnalytics) this.owner.parent.analytics;
            Pair pair = this.pair;
            int index = (Integer)pair.first;
            MediaPeriodId periodId = (MediaPeriodId) pair.second;
            analytics.onDownstreamLoadData(index, periodId, this.listener);
         }
      }
   }

   public PairTask(TrackGroupInfo owner, Pair pair, MediaLoadData listener, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.pair = pair;
      this.listener = listener;
   }
}
