/*
 * Runs one of six deferred deliveries chosen by kind, and each delivery reads target, position and
 * payload as different types. All fields are final, so an instance is built once and then posted
 * or run. A kind whose casts do not match the stored objects fails with ClassCastException only
 * when run. Kinds 0 to 4 each forward to a single receiver, and any other kind walks a set of
 * listener holders.
 */
package app.tasks;

import androidx.media3.exoplayer.analytics.AnalyticsCollector;
import android.os.Bundle;
import android.util.Pair;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;

import events.Invocable;
import events.ListenerHolder;

import java.io.Serializable;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import results.Request;
import results.ResultCallback;
import sinks.Entry;
import sinks.Sink;
import tabs.ScrollListener;

public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final int position;
    public final Object payload;

    /**
     * The two constructors differ only in argument order. Java picks one by whether the int comes
     * second or third, and both store the same four fields.
     */
    public DispatchRunnable(Object target, int position, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.payload = payload;
    }

    public DispatchRunnable(Object target, Object payload, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 0 expects a Pair of Integer and MediaPeriodId as payload and passes position as
            // the third argument of onDrmSessionAcquired.
            case 0 -> {
                TrackGroupInfo groupInfo = (TrackGroupInfo) this.target;
                AnalyticsCollector listener = (AnalyticsCollector) groupInfo.parent.analyticsListener;

                Pair pair = (Pair) this.payload;
                int position = this.position;

                listener.onDrmSessionAcquired((Integer) pair.first, (MediaPeriodId) pair.second, position);
            }

            // Kind 1 hands the placer, position as an int, and the payload collection to the
            // static MaxAdPlacer.b.
            case 1 -> {
                MaxAdPlacer maxAdPlacer = (MaxAdPlacer) this.target;
                Collection valuesToLoad = (Collection) this.payload;
                int repeatInterval = this.position;

                MaxAdPlacer.b(maxAdPlacer, repeatInterval, valuesToLoad);
            }

            // Kind 2 takes its first two arguments from the entry's index and value rather than
            // from the runnable, and passes position last.
            case 2 -> {
                Entry entry = (Entry) this.target;
                Sink handler = (Sink) this.payload;
                int result = entry.index;
                int arg0 = this.position;
                handler.dispatch(result, entry.value, arg0);
            }

            // Kind 3 passes position and the payload to the request's callback, and the payload
            // must be Serializable.
            case 3 -> {
                Request request = (Request) this.target;
                ((ResultCallback) request.callback).deliver(this.position, (Serializable) this.payload);
            }

            // Kind 4 passes position as the scroll percentage and payload as a Bundle.
            case 4 -> {
                ScrollListener scrollListener = (ScrollListener) this.target;
                int scrollPercentage = this.position;
                Bundle params = (Bundle) this.payload;
                scrollListener.onGreatestScrollPercentageIncreased(scrollPercentage, params);
            }

            default -> {
                // Deliver the event to every listener that has not been released yet
                for (ListenerHolder holder : (CopyOnWriteArraySet<ListenerHolder>) this.target) {
                    // The set is a CopyOnWriteArraySet, so the loop walks a snapshot. Holders
                    // added or removed during an invoke do not change this pass.
                    if (!holder.released) {
                        int position = this.position;
                        // -1 is a sentinel for no flag. Any other position is added to the
                        // holder's flags before the event runs, for example 4 adds 4.
                        if (position != -1) {
                            holder.flags.add(position);
                        }
                        // pending is set before invoke, so the holder is already marked when the
                        // listener runs. Released holders are skipped without touching flags or
                        // pending.
                        holder.pending = true;
                        Invocable event = (Invocable) this.payload;
                        event.invoke(holder.listener);
                    }
                }
            }
        }
    }
}
