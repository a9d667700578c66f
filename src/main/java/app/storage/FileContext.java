package app.storage;

import android.content.ContentResolver;

import java.io.File;

import adrequest.AdRequestConfig;
import app.filetree.SafCopier;
import app.media6.MultiRoleHolder;
import app.multi.TypedHolder;

/**
 * Moves the documents of a picked tree (root, a SAF document holder) into a directory: each file
 * is copied through the temporary outputFile in that directory, then the source is deleted.
 * treeMode keeps the tree's directories in place; config is told each file's name as progress.
 */
public final class FileContext implements Runnable {
    public ContentResolver resolver;
    public TypedHolder root;
    public File directory;
    public boolean treeMode;
    public AdRequestConfig config;
    public File outputFile;

    @Override
    public void run() {
        directory.mkdirs();
        outputFile = new File(directory, ".migration_file_" + System.currentTimeMillis());
        try {
            SafCopier copier = new SafCopier(this, directory);
            new MultiRoleHolder(root, copier).copyDocumentTree(root);
        } finally {
            outputFile.delete();
        }
    }
}
