package androidx.activity;

import app.analytics2.Analytics;
import app.browser.BaseTabController;
import gating.GateChain;
import gating.GateSequence;
import valnonix.apps.vd.promo.PromoInfoUpdateTask;

/**
 * Runnables of the app chosen by kind. The no-argument form (kind 0) is the deferred screen
 * report: it reports the activity name held in b as the current screen. 8 refreshes the tab
 * previews of a tab controller, 16 and 17 retry an interstitial layer chain after its timeout by
 * showing (loading) it again, 18 refreshes the promo texts and re-arms the promo update task.
 */
public final class j_2 implements Runnable {

    public final Object a;
    /** Deferred report: the name of the activity to report. */
    public Object b;
    public final int kind;

    public j_2() {
        this.a = null;
        this.kind = 0;
    }

    public j_2(Object target, int kind) {
        this.a = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (Analytics.tracker.isEnabled() && b != null) {
                    Analytics.tracker.setScreenName((String) b);
                }
                return;
            case 8:
                ((BaseTabController) a).updateTabPreview();
                return;
            case 16:
                ((GateChain) a).show();
                return;
            case 17:
                ((GateSequence) a).show();
                return;
            default: {
                PromoInfoUpdateTask task = (PromoInfoUpdateTask) a;
                task.updateScheduled = false;
                task.promoRepository.refresh();
                task.scheduleUpdate();
            }
        }
    }
}
