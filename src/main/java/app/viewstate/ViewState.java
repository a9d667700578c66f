package app.viewstate;

import java.lang.ref.WeakReference;

/**
 * What a registered view's page has been sent: the time of its newest change (updates made before
 * it are skipped), a status (2 hierarchy re-sent, 3 first hierarchy sent), the id the page knows
 * the view by, and the web view showing the page, held weakly.
 */
public final class ViewState {
    public long timestamp;
    public int status;
    public final String id;
    public final WeakReference<Object> target;

    public ViewState(String id, Object target) {
        this.id = id;
        this.target = new WeakReference<>(target);
    }

    /** The web view, or null once it is gone. */
    public Object getTarget() {
        return target.get();
    }
}
