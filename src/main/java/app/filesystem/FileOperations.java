/*
 * Declares deleting a file and copying one file to another with an overwrite flag.
 */
package app.filesystem;

import java.io.File;

public interface FileOperations
{
    void delete(File file);
    void copy(File src, File dest, boolean overwrite);
}
