package swipe;

/**
 * Dismisses a snackbar, telling its callbacks why (0 swipe, as the transient bottom bar's
 * DISMISS_EVENT_* codes).
 */
public interface SnackbarDismisser {

    void dismiss(int event);
}
