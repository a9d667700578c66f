package app.doctree;

import app.multi.TypedHolder;

/**
 * Visitor of a document tree walk (MultiRoleHolder.copyDocumentTree): told when a directory is
 * entered, for each file, and when a directory's contents are done.
 */
public abstract class ColorUtils {

    /** A directory is entered, before its children. */
    public abstract void onDirectoryStart(TypedHolder directory);

    /** A document that is a file. */
    public abstract void onFile(TypedHolder file);

    /** All children of a directory were visited successfully. Visitors that need it override it. */
    public void onDirectoryEnd(TypedHolder directory) {
    }
}
