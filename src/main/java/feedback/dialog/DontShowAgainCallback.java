package feedback.dialog;

/**
 * Receives whether the "don't show again" box was ticked at the moment its dialog closed.
 */
public interface DontShowAgainCallback {
    void onDismissed(boolean dontShowAgainChecked);
}
