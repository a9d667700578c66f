package bundles;

/**
 * What the app-share sheet's buttons work on: the sheet (dialog), its show rules (tracker, whose
 * preferences keep "never show again") and the context it was opened from (contextHolder).
 */
public final class ObjectBundle {

    public Object dialog;
    public Object tracker;
    public Object contextHolder;
}
