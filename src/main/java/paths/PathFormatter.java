package paths;

import naming.FileNamePolicy;

/**
 * The file picker's naming policy: the file name made from a name the user types (toFileName),
 * the name offered first (getDefaultName) and the form in which stored names and paths are shown
 * (transformName, transformPath).
 */
public interface PathFormatter extends FileNamePolicy, PathTransformer {
}
