/*
 * Runs one of several callbacks chosen by an integer kind, so a single Runnable type can carry
 * many different actions onto a handler or executor. Each instance holds a target receiver and an
 * argument whose types depend on the kind, and run casts both and performs that branch. The
 * branches apply pending player state, deliver player messages, forward to third-party static
 * helpers, bind and answer media session controllers, post audio and analytics events, and scroll
 * tab strips to a chosen tab. Kinds 0 through 28 have their own branches, and every other value
 * takes the tablet scrolling branch.
 */
package app.tasks;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.vungle.ads.a0_2$a;
import com.vungle.ads.b2_2;
import com.vungle.ads.c1_2$b;
import com.vungle.ads.internal.d_2$a;

import app.audio.AudioOutput;
import app.audio.DispatchTask;
import app.audio.EventDispatcher;
import app.browser.PhoneTabController;
import app.browser.TabletTabController;
import app.browser.UrlBarTab;
import app.callbacks.BinaryFunction;
import app.callbacks.UnaryFunction;
import app.common.Failures;
import app.concurrent.ResolvedFuture;
import com.google.common.util.concurrent.SettableFuture;
import app.legacy.LegacySession;
import app.legacy.LegacySessionImpl;
import androidx.media3.common.Timeline;
import androidx.media3.common.Timeline.Period;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.audio.AudioSink;
import app.metrics.AnalyticsEvent;
import app.metrics.PlaybackAnalytics;
import app.platform.PlatformInfo;
import app.session.ControllerCallback;
import app.session.ControllerRecord;
import app.session.PlayerListener;
import app.session.PlayerWrapper;
import app.session.SessionHost;
import app.session.SessionImpl;
import app.session.SessionResult;
import app.session.SessionStub;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import app.support.ObjectWrapper;
import app.util.Diagnostics;
import androidx.media3.common.util.Util;
import app.session.ConnectedControllers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * The fields are final and set once by a constructor, so running the same instance again repeats
 * the same branch.
 */
public final class DispatchRunnable2 implements Runnable {
    /**
     * Payload for the branch; its runtime type must match what the chosen kind casts it to, or run
     * throws ClassCastException.
     */
    public final Object argument;
   /**
    * Receiver of the branch, such as the player, session host or tab controller, cast in the same
    * way as the argument.
    */
   public final Object target;
   public final int kind;

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            PlayerImpl player = (PlayerImpl) this.target;
            androidx.recyclerview.widget.z_2 update = (androidx.recyclerview.widget.z_2) this.argument;
            // Subtracts the operations this update acknowledges, and the new playback info is
            // applied only when none remain; for example, 3 pending minus 1 leaves 2, so only the
            // discontinuity flag of this update is kept.
            int pendingAcks = player.pendingOperationAcks -= update.c;
            boolean hasDiscontinuity = update.d;
            boolean positionDiscontinuity = true;
            // The discontinuity reason is kept on the player even when this update is not applied,
            // so a later update that brings the count to zero still reports it.
            if (hasDiscontinuity) {
               player.pendingDiscontinuityReason = update.e;
               player.pendingDiscontinuity = true;
            }
            if (pendingAcks == 0) {
               PlaybackInfo newInfo = (PlaybackInfo) update.f;
               Timeline newTimeline = newInfo.timeline;
               // Only a change from a non-empty timeline to an empty one clears the masked seek
               // state; other changes keep it.
               if (!player.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                  player.maskingWindowIndex = -1;
                  player.maskingPositionMs = 0L;
               }
               // Copies each child timeline into its holder by index, which needs exactly one
               // child per holder, or checkState fails.
               if (!newTimeline.isEmpty()) {
                  List timelines = Arrays.asList(((PlaylistTimeline) newTimeline).timelines);
                  Diagnostics.checkState(timelines.size() == player.mediaSourceHolders.size());
                  for (int i = 0; i < timelines.size(); i++) {
                     ((MediaSourceHolder) player.mediaSourceHolders.get(i)).timeline = (Timeline) timelines.get(i);
                  }
               }
               boolean pendingDiscontinuity = player.pendingDiscontinuity;
               // -9223372036854775807L stands for an unset position
               long discontinuityPositionUs = -9223372036854775807L;
               if (pendingDiscontinuity) {
                  // A discontinuity that lands on the same period at the position already reported
                  // is not counted as a position discontinuity.
                  if (newInfo.periodId.equals(player.playbackInfo.periodId)
                        && newInfo.requestedPositionUs == player.playbackInfo.positionUs) {
                     positionDiscontinuity = false;
                  }
                  if (positionDiscontinuity) {
                     // For content periods the requested position is made window-relative by
                     // adding the period's offset, e.g. 5,000,000 us plus a 2,000,000 us offset
                     // gives 7,000,000 us; ads and empty timelines use the requested position
                     // unchanged.
                     if (!newTimeline.isEmpty() && !newInfo.periodId.isAd()) {
                        MediaPeriodId periodId = newInfo.periodId;
                        long requestedPositionUs = newInfo.requestedPositionUs;
                        Object periodUid = periodId.periodUid;
                        Period period = player.period;
                        // getPeriodByUid fills the player's shared Period object in place, so its
                        // positionInWindowUs is read right after this call.
                        newTimeline.getPeriodByUid(periodUid, period);
                        discontinuityPositionUs = requestedPositionUs + period.positionInWindowUs;
                     } else {
                        discontinuityPositionUs = newInfo.requestedPositionUs;
                     }
                  }
               } else {
                  positionDiscontinuity = false;
               }
               // Cleared before the update so the next round of acknowledgements starts without
               // the old flag; the reason field is not reset here.
               player.pendingDiscontinuity = false;
               player.updatePlaybackInfo(newInfo, 1, positionDiscontinuity, player.pendingDiscontinuityReason,
                     discontinuityPositionUs, -1, false);
            }
            return;
         }
         case 1: {
            PlayerMessage message = (PlayerMessage) this.argument;
            try {
               if (false) {
                  throw (ExoPlaybackException) null;
               }
               synchronized (message) {}
               try {
                  // The finally block marks the message processed even when the handler throws.
                  message.getTarget().handleMessage(message.getType(), message.getPayload());
               } finally {
                  message.markAsProcessed(true);
               }
               return;
            } catch (ExoPlaybackException e) {
               Diagnostics.logError("Unexpected error delivering message on external thread.", e);
               throw new RuntimeException(e);
            }
         }
         case 2:
            // Kinds 2 through 19 each pass the target and argument, cast to the types named in
            // that branch, to one static method and do nothing else.
            AppLovinFullscreenActivity.b((AppLovinFullscreenActivity)this.target, (Long)this.argument);
            return;
         case 3:
            com.applovin.impl.adview.a_2.a((com.applovin.impl.adview.a_2)this.target, (MotionEvent)this.argument);
            return;
         case 4:
            com.applovin.impl.adview.a_2.t((com.applovin.impl.adview.a_2)this.target, (WebView)this.argument);
            return;
         case 5:
            com.applovin.impl.adview.a_2.n((com.applovin.impl.adview.a_2)this.target, (AppLovinAd)this.argument);
            return;
         case 6:
            com.applovin.impl.sdk.nativeAd.b_2.e((com.applovin.impl.sdk.nativeAd.b_2)this.target, (AppLovinNativeAdImpl)this.argument);
            return;
         case 7:
            AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener)this.target, (AppLovinAd)this.argument);
            return;
         case 8:
            com.vungle.ads.x_2.a((com.vungle.ads.x_2)this.target, (b2_2)this.argument);
            return;
         case 9: {
            b2_2 event = (b2_2) this.argument;
            a0_2$a.b((com.vungle.ads.a0_2) this.target, event);
            return;
         }
         case 10: {
            b2_2 event = (b2_2) this.argument;
            c1_2$b.c((com.vungle.ads.c1_2) this.target, event);
            return;
         }
         case 11: {
            b2_2 event = (b2_2) this.argument;
            d_2$a.e((com.vungle.ads.internal.d_2) this.target, event);
            return;
         }
         case 12:
            com.vungle.ads.internal.q_2.c((com.vungle.ads.internal.q_2)this.target, (b2_2)this.argument);
            return;
         case 13:
            com.vungle.ads.internal.load.d_2$a.a((com.vungle.ads.internal.load.d_2)this.target, (Throwable)this.argument);
            return;
         case 14:
            com.vungle.ads.internal.network.g_2.a((com.vungle.ads.internal.network.g_2)this.target, (String)this.argument);
            return;
         case 15:
            com.vungle.ads.internal.platform.a_2.a((com.vungle.ads.internal.platform.a_2)this.target, (PlatformInfo)this.argument);
            return;
         case 16:
            com.vungle.ads.internal.ui.c_2.a((com.vungle.ads.internal.ui.c_2)this.target, (WebView)this.argument);
            return;
         case 17: {
            com.vungle.ads.internal.util.a_2 listener = (com.vungle.ads.internal.util.a_2) this.argument;
            com.vungle.ads.internal.util.a_2.a((Context)this.target, listener);
            return;
         }
         case 18: {
            BinaryFunction function = (BinaryFunction) this.argument;
            com.vungle.ads.internal.util.h_2.b((String)this.target, function);
            return;
         }
         case 19: {
            UnaryFunction callback = (UnaryFunction) this.argument;
            com.vungle.ads.internal.util.h_2.a((String)this.target, callback);
            return;
         }
         case 20:
            // Kind 20 needs an EventDispatcher target and a DecoderCounters argument.
            flushPendingRequests();
            return;
         case 21: {
            AudioSink.AudioTrackConfig request = (AudioSink.AudioTrackConfig) this.argument;
            // The audio output is reached through the wrapper's wrapped field, and its dispatcher
            // owns the handler used for callbacks.
            EventDispatcher dispatcher = ((AudioOutput)((ObjectWrapper)this.target).wrapped).eventDispatcher;
            Handler handler = dispatcher.handler;
            // With no handler the config is dropped; otherwise delivery runs later on that
            // handler's thread as dispatch task kind 2.
            if (handler != null) {
               handler.post(new DispatchTask(dispatcher, request, 2));
            }
            return;
         }
         case 22: {
            // Evaluates on the running thread and completes the future with the result, so
            // anything waiting on the future sees the value computed here.
            Boolean result = ((SessionHost)this.target).evaluate();
            ((SettableFuture)this.argument).set(result);
            return;
         }
         // Dereferences the host first, so a null target fails with NullPointerException before
         // the action runs.
         case 23:
            ((SessionHost)this.target).getClass();
            ((Runnable)this.argument).run();
            return;
         case 24: {
            SessionHost controller = (SessionHost)this.target;
            PlayerWrapper callback1 = (PlayerWrapper) this.argument;
            // Installs the new player wrapper, registers a listener on it and stores that listener
            // on the host, all before the session stub is asked to bind the player.
            SessionImpl legacyPlayer = controller.session;
            controller.player = callback1;
            PlayerListener legacyCallback = new PlayerListener(controller, callback1);
            callback1.addListener(legacyCallback);
            controller.playerListener = legacyCallback;

            try {
               if (false) {
                  throw (RemoteException) null;
               }
               legacyPlayer.stub.bindPlayer(0, callback1);
            } catch (RemoteException e) {
               // A failed remote bind is only logged, so the code after it still runs.
               Diagnostics.logError("Exception in using media1 API", e);
            }

            LegacySession legacySession = legacyPlayer.legacySession;
            ((LegacySessionImpl)legacySession.impl).session.setActive(true);
            Iterator iterator = ((ArrayList)legacySession.listeners).iterator();
            if (iterator.hasNext()) {
               throw Failures.fromIterator(iterator);
            }

            // Host state and details are copied from the new player last, after binding and
            // activation.
            controller.state = callback1.getState();
            controller.applyDetails(callback1.getDetails());
            return;
         }
         case 25: {
            ResolvedFuture media1Future = (ResolvedFuture) this.target;
            SessionResult result;
            try {
               if (false) {
                  throw (ExecutionException) null;
               }
               if (false) {
                  throw (InterruptedException) null;
               }
               // The future is already resolved, so its value is read directly; a null result
               // fails checkNotNull.
               result = (SessionResult)media1Future.value;
               Diagnostics.checkNotNull(result, "SessionResult must not be null");
            } catch (ExecutionException e) {
               Diagnostics.logWarning("Custom command failed", e);
               result = new SessionResult(-1);
            } catch (InterruptedException e) {
               Diagnostics.logWarning("Custom command failed", e);
               result = new SessionResult(-1);
            } catch (CancellationException e) {
               Diagnostics.logWarning("Custom command cancelled", e);
               result = new SessionResult(1);
            }

            Bundle bundle = result.extras;
            ((ResultReceiver)this.argument).send(result.resultCode, bundle);
            return;
         }
         case 26: {
            SessionStub manager = (SessionStub) this.target;
            IBinder binder = ((ControllerCallback) this.argument).asBinder();
            ConnectedControllers controllers = manager.controllers;
            // Controllers are looked up by binder; an unknown binder leaves the list unchanged.
            ControllerRecord record = controllers.findController(binder);
            if (record != null) {
               controllers.removeController(record);
            }
            return;
         }
         // Registers the given record with the stub's connected controllers.
         case 27:
            ((SessionStub)this.target).controllers.addController((ControllerRecord)this.argument);
            return;
         case 28: {
            PhoneTabController phoneController = (PhoneTabController)this.target;
            UrlBarTab urlBarTab = (UrlBarTab) this.argument;
            phoneController.getClass();
            // Scrolls the vertical strip so that the tab's top edge sits at the top of the view.
            View view = (View)urlBarTab.getTabView();
            int top = view.getTop();
            phoneController.scrollView.smoothScrollTo(0, top);
            return;
         }
         default: {
            TabletTabController tabletController = (TabletTabController)this.target;
            UrlBarTab urlBarTab = (UrlBarTab) this.argument;
            tabletController.getClass();
            View view = urlBarTab.getTabView();
            // Reads orientation from the system resources; value 1 is
            // Configuration.ORIENTATION_PORTRAIT and scrolls vertically, and any other orientation
            // scrolls horizontally.
            boolean portrait = Resources.getSystem().getConfiguration().orientation == 1;
            if (portrait) {
               int top = view.getTop();
               tabletController.portraitScroll.smoothScrollTo(0, top);
            } else {
               int left = view.getLeft();
               int right = view.getRight();
               HorizontalScrollView scrollView = tabletController.landscapeScroll;
               // Centers the tab horizontally: with left 300, right 500 and a 400-wide view, (300
               // + 500 - 400) / 2 = 200, which puts the tab's center, 400, at the view's center.
               scrollView.smoothScrollTo((left + right - scrollView.getWidth()) / 2, 0);
            }

            return;
         }
      }
   }

   /**
    * Builds a kind-23 task whose run checks the host and then runs the action on the running
    * thread.
    */
   public DispatchRunnable2(SessionHost controller, ControllerRecord controller1, Runnable action) {
      this.kind = 23;
      this.target = controller;
      this.argument = action;
   }

   /**
    * Callers pick the kind and must pass a target and an argument of the types that branch casts
    * to.
    */
   public DispatchRunnable2(int kind, Object target, Object argument) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   private final void flushPendingRequests() {
      EventDispatcher holder = (EventDispatcher) this.target;
      DecoderCounters lock = (DecoderCounters) this.argument;
      
      // Fails with NullPointerException when the dispatcher is null.
      holder.getClass();

      synchronized (lock) {
      }

      ComponentListener session = holder.listener;
      int sdkVersion = Util.SDK_INT;
      PlaybackAnalytics analytics = session.host.analytics;
      // The event time comes from the tracker's current period, so the event is attributed to
      // whichever period is current when this runs.
      analytics.sendEvent(analytics.eventTimeFor((MediaPeriodId)analytics.periodTracker.currentPeriod), 1013, new AnalyticsEvent(1));
   }
}
