package paths;

/**
 * Turns stored paths and file names into the form shown to the user.
 */
public interface PathTransformer {

    String transformPath(String path);

    String transformName(String name);
}
