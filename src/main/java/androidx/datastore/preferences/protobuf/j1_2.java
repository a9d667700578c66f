package androidx.datastore.preferences.protobuf;

/**
 * The app's unchecked failure of a file operation or lookup; the message, when given, is the
 * localized text shown to the user. kind tells the uses apart (0 for all current ones).
 */
public final class j1_2 extends RuntimeException {

    public final int kind;

    public j1_2(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    public j1_2(int kind) {
        super();
        this.kind = kind;
    }
}
