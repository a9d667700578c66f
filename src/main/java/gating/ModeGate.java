/*
 * Gate that adds one extra condition in front of a wrapped gate, with the mode choosing both the
 * condition and where the fields point. In mode 0, delegate is the application and policy is
 * another ModeGate; in modes 1 and other, policy is a ThrottleTimer and delegate is the wrapped
 * Gate. show and destroy only pass through to the wrapped object, while canShow adds the check.
 * The one-argument constructor leaves delegate and policy null, so they have to be assigned before
 * any call.
 */
package gating;

import android.app.Activity;

import ig.ThrottleTimer;

import valnonix.apps.vd.application.MyApplication;

// mode 0: guarded by application state, 1: guarded by elapsed time, other: throttled and records the time it passes
public final class ModeGate implements Gate {
    public final int mode;
    public Object delegate;
    public Object policy;

    public ModeGate(int mode) { this.mode = mode; }

    /**
     * Always builds a mode 1 gate, so the stored value is compared but never written here.
     */
    public ModeGate(ThrottleTimer throttleTimer, Gate delegate) {
        mode = 1;
        this.delegate = delegate;
        this.policy = throttleTimer;
    }

    @Override public final void show() {
        switch (mode) {
            case 0:
                ((ModeGate) this.policy).show();
                break;
            case 1:
                ((Gate) this.delegate).show();
                break;
            default:
                ((Gate) this.delegate).show();
                break;
        }
    }

    @Override public final boolean canShow(Activity activity, String placement) {
        switch (mode) {
            case 0: {
                MyApplication myApplication = (MyApplication) this.delegate;
                // Passes only while the app is in the foreground with no launch pending, and the
                // inner gate is asked only when both hold.
                return myApplication.inForeground && !myApplication.launchPending && ((ModeGate) this.policy).canShow(activity, placement);
            }
            case 1: {
                ThrottleTimer throttleTimer = (ThrottleTimer) this.policy;
                // Compares the stored long straight against intervalSeconds, 0 when the key is
                // absent; for example 4000 against 3600 passes, while a missing key with interval
                // 3600 fails before the delegate is consulted.
                return throttleTimer.prefs.getLong(throttleTimer.key, 0L) >= throttleTimer.intervalSeconds && ((Gate) this.delegate).canShow(activity, placement);
            }
            default: {
                ThrottleTimer throttleTimer = (ThrottleTimer) this.policy;
                // Short-circuits, so the delegate is asked only after the interval has elapsed.
                boolean throttledCanShow = throttleTimer.isIntervalElapsed() && ((Gate) this.delegate).canShow(activity, placement);
                if (throttledCanShow) {
                    // Stamps the time only on success, so a refused check does not restart the
                    // interval.
                    throttleTimer.recordNow();
                }
                return throttledCanShow;
            }
        }
    }

    @Override public final void destroy() {
        switch (mode) {
            case 0:
                ((ModeGate) this.policy).destroy();
                break;
            case 1:
                ((Gate) this.delegate).destroy();
                break;
            default:
                ((Gate) this.delegate).destroy();
                break;
        }
    }
}
