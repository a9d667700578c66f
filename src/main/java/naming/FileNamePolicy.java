package naming;

/**
 * Names the files a file chooser creates.
 */
public interface FileNamePolicy {

    /** The file name to use for the name the user typed. */
    String toFileName(String name);

    /** The name offered before the user types one, or null for none. */
    String getDefaultName();
}
