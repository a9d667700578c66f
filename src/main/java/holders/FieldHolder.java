package holders;

/**
 * Keeps two related objects and a number together (kind 18: the downloads view's free-space row,
 * its text view and the text's default colour).
 */
public final class FieldHolder {

    public final int kind;
    public Object primary;
    public Object secondary;
    public int number;

    public FieldHolder(int kind, byte unused) {
        this.kind = kind;
    }
}
