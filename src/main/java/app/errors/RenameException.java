package app.errors;

/**
 * A rename the user asked for was refused before any file was touched; the message says why and
 * is shown to the user.
 */
public class RenameException extends Exception {

    public RenameException(String message) {
        super(message);
    }
}
