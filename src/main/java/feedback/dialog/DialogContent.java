package feedback.dialog;

/**
 * Plain mutable holder for a dialog's title, message and checked state; it has no behavior of its
 * own.
 */
public final class DialogContent {
    public String message;
    public String title;
    public boolean checked;
}
