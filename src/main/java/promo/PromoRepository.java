package promo;

/**
 * Where a screen's promotion entries come from. PromoInfoUpdateTask asks shouldUpdate when its
 * owner starts and, one second later, has the entries refreshed.
 */
public interface PromoRepository {

    /** Whether the shown promotion may have changed (e.g. a promo period started or ended). */
    boolean shouldUpdate();

    /** Shows the promotion entries as they are now. */
    void refresh();
}
