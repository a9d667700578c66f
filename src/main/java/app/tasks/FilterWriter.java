/*
 * Carries a mode and a count and uses them in three ways: as a callback that saves and registers a
 * downloaded filter list, as a consumer applied to a player wrapper, and as an invocable that
 * notifies a player listener or updates a stats tracker. The mode picks the branch in accept and
 * invoke. Depending on the path, the count serves as a retry count, a mode to apply, a repeat mode
 * or a reason.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;

import java.io.FileOutputStream;

import adfilter.FilterList;
import app.analytics.AnalyticsReporter;
import app.App;
import app.loader.FilterListCallback;
import androidx.media3.common.Player;
import androidx.media3.common.Player.PositionInfo;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import app.metrics.StatsTracker;
import filterengine.FilterRegistry;
import app.session.PlayerWrapper;
import app.store.QueueStorage;
import events.Invocable;
import app.util.ObjectConsumer;
import views.DialogViews;

public final class FilterWriter implements ObjectConsumer, Invocable, FilterListCallback {
   public final int mode;
   public final int retries;
   
   @Override
   public void saveFilterList(String aString) {
      String myListName = "MyMinerList";
      Context context = App.context;

      byte[] bytes1 = aString.getBytes();
      try {
         // Mode 0 is Context.MODE_PRIVATE, so the file is private to the app and replaced on each
         // save.
         FileOutputStream outputStream = context.openFileOutput(myListName + ".filter", 0);
         try {
            outputStream.write(bytes1);
            outputStream.flush();
         } catch (Throwable e) {
            // On a write failure the stream is closed, with any close error attached as
            // suppressed, and the first error is rethrown to the outer handler.
            if (outputStream != null) {
               try {
                  outputStream.close();
               } catch (Throwable closeError) {
                  e.addSuppressed(closeError);
               }
            }

            throw e;
         }

         outputStream.close();
      } catch (Exception e) {
         AnalyticsReporter.logError(e);
      }

      FilterList filterList = new DialogViews(4).createFilterList(0, QueueStorage.url, aString);
      // An invalid list is reported by a local broadcast that names the list and its source URL,
      // and it is not registered.
      if (!filterList.isValid) {
         String url = QueueStorage.url;
         Intent btn = new Intent("ADBLOCK_PARSING_ERROR_MSG");
         btn.putExtra("ADBLOCK_PARSING_ERROR_MSG_FILTER_NAME_PARAM", myListName);
         btn.putExtra("ADBLOCK_PARSING_ERROR_MSG_FILTER_URL_PARAM", url);
         App.sendLocalBroadcast(btn);
      } else if (filterList.redirectUrl != null && !filterList.redirectUrl.isEmpty() && this.retries < 2) {
         // The shared URL is replaced before the reload, so the reload and any later error
         // broadcast use the redirect target.
         QueueStorage.url = filterList.redirectUrl;
         QueueStorage.reload(this.retries + 1);
      } else {
         FilterRegistry.getInstance().addFilterList(filterList);
      }

   }

   @Override
   public void accept(Object listener) {
      int mode = this.mode;
      switch (mode) {
         case 2: {
            PlayerWrapper player = (PlayerWrapper) listener;
            player.checkThread();
            ((PlayerImpl) player.player).verifyApplicationThread();
            return;
         }
         case 3: {
            PlayerWrapper player = (PlayerWrapper) listener;
            player.checkThread();
            ((PlayerImpl) player.player).verifyApplicationThread();
            return;
         }
         // Mode 4 passes the count as the mode to apply; every other mode runs only the two thread
         // checks.
         case 4: {
            PlayerWrapper player  = (PlayerWrapper) listener;
            int status = this.retries;
            player.applyMode(status);
            return;
         }
         default: {
            PlayerWrapper player = (PlayerWrapper) listener;
            player.checkThread();
            ((PlayerImpl) player.player).verifyApplicationThread();
         }
      }
   }

   @Override
   public void invoke(Object listener) {
      int mode = this.mode;
      switch (mode) {
         // Mode 0 reports the count as the new repeat mode.
         case 0: {
            Player.Listener player2 = (Player.Listener) listener;
            int times = this.retries;
            player2.onRepeatModeChanged(times);
            return;
         }
         default: {
            StatsTracker tracker = (StatsTracker) listener;
            tracker.getClass();

            int retries = this.retries;

            // A reason of 1 sets the flag, which nothing here clears; the last reason is
            // overwritten on every call.
            if (retries == 1) {
               tracker.flagged = true;
            }

            tracker.lastReason = retries;
         }
      }

   }

   public FilterWriter(int retries, int mode) {
      this.mode = mode;
      this.retries = retries;
   }

   /**
    * Builds a mode-1 instance, so invoke takes the stats tracker branch with retries as the
    * reason.
    */
   public FilterWriter(EventTime eventTime, int retries, PositionInfo oldPosition, PositionInfo newPosition) {
      this.mode = 1;
      this.retries = retries;
   }
}
