package ads3;

import android.view.View;
import android.view.ViewGroup;

import adapi.AdListener;
import resolver.FetchThread;

/**
 * Callback holder shared by several call sites: shows a view group, or
 * reports whether a {@link FetchThread} should stop.
 */
public final class ViewShower implements AdListener {

    public final Object owner;

    public ViewShower(Object $owner) {
        this.owner = $owner;
    }

    /**
     * Casts owner, so this only works when the owner is a ViewGroup.
     */
    @Override
    public void onAdShown() {
        ((ViewGroup) owner).setVisibility(View.VISIBLE);
    }

    /**
     * True once the owning FetchThread is interrupted, cancelled or already has a result. The
     * owner must be a FetchThread.
     */
    public boolean isActive() {
        return !(!((FetchThread) owner).isInterrupted()
                && !((FetchThread) owner).cancelToken.isCancelled()
                && ((FetchThread) owner).result.get() == null);
    }

}
