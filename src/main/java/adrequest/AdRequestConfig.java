package adrequest;


import ads3.AdChain;

import gating.GateChain;
import gating.GateSequence;

/**
 * The listener an ad layer reports its load result to, or a plain holder; kind picks the role:
 * 23 for a native banner chain (AdChain), 22 for an interstitial chain (GateSequence, or GateChain
 * through callback.ProviderHolder), 14 for the download task whose copy progress SafCopier
 * publishes. task is the owner in every role.
 * <p>
 * A failed layer hands over to the next one. When the last interstitial layer has failed, or an
 * interstitial was shown and closed, the chain starts over at its first layer once the request
 * queue's interval has passed (at least two minutes); show() stays off until then.
 */
public class AdRequestConfig {

    public final Object task;
    public final int kind;

    public AdRequestConfig(Object task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    public void onAdLoaded() {
        // Only an interstitial chain waits for a load; a loaded layer clears a pending restart.
        if (kind == 22) {
            if (task instanceof GateSequence) {
                ((GateSequence) task).cancelPending();
            } else if (task instanceof GateChain) {
                ((GateChain) task).cancelPending();
            }
        }
    }

    public void onAdFailedToLoad() {
        if (kind == 23) {
            AdChain chain = (AdChain) task;
            chain.index++;
            chain.loadAd();
        } else if (task instanceof GateSequence) {
            GateSequence chain = (GateSequence) task;
            chain.index++;
            if (chain.index >= chain.gates.size()) {
                restart(chain);
            }
        } else {
            GateChain chain = (GateChain) task;
            chain.index++;
            if (chain.index >= chain.gates.size()) {
                restart(chain);
            }
        }
    }

    public void onAdClosed() {
        if (task instanceof GateSequence) {
            restart((GateSequence) task);
        } else if (task instanceof GateChain) {
            restart((GateChain) task);
        }
    }

    private static void restart(GateSequence chain) {
        chain.cancelPending();
        chain.index = 0;
        chain.pending = chain.handlerHolder.updateAcquireFence(chain.lifecycleOwner, GateSequence.TIMEOUT_MS);
    }

    private static void restart(GateChain chain) {
        chain.cancelPending();
        chain.index = 0;
        chain.pending = chain.handlerHolder.updateAcquireFence(chain.lifecycleOwner, GateSequence.TIMEOUT_MS);
    }
}
