/*
 * Copies or moves a file or a directory tree. execute compares the paths and runs the source,
 * target and overwrite checks held in the StorageAccess. In mode 0 it copies through copyDirectory
 * and copyFile; otherwise it moves, either by a rename within one storage root or, across roots,
 * by a mode 0 copy followed by deleting the source. Progress goes to the callback, which in mode 1
 * is wrapped in a DelegatingCallback so that copy and move events both arrive as move events.
 */
package app.filecopy;

import android.os.Handler;

import androidx.datastore.preferences.protobuf.j1_2;

import app.analytics.AnalyticsReporter;
import app.core.BackgroundRunner;
import app.multi.DownloadFileDeleter;
import app.mime.MimeTypes;
import app.storage.StorageRoots;
import app.tasks.IntentDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public final class FileCopier extends IntentDispatcher {
    // 0 copies, any other value moves
    public int mode;
    public final File source;
    public final File destination;
    public final boolean overwrite;
    public final app.callbacks.ParserUtil callback;
    public final StorageAccess host;

    /**
     * Uses a fresh ParserUtil as the StorageAccess host and, through the chained constructors,
     * moves in mode 1 without overwriting.
     */
    public FileCopier(final File src, final File dest) {
        this(src, dest, new app.callbacks.ParserUtil(28));
    }

    public FileCopier(final File src, final File dest, final StorageAccess host) {
        this(src, dest, false, new app.callbacks.ParserUtil(26), host, 1);
    }

    /**
     * Moves in mode 1 with the given overwrite setting, using a default ParserUtil callback.
     */
    public FileCopier(final File src, final File dest, boolean overwrite, final StorageAccess host) {
        this(src, dest, overwrite, new app.callbacks.ParserUtil(26), host, 1);
    }

    public FileCopier(
            File source,
            File destination,
            boolean overwrite,
            app.callbacks.ParserUtil callback,
            StorageAccess host,
            int mode) {
        super(host);
        this.mode = mode;
        this.source = source;
        this.destination = destination;
        this.overwrite = overwrite;
        // Only mode 1 wraps the callback; the move path in execute casts it to DelegatingCallback.
        if (mode == 1) {
            final DelegatingCallback delegate = new DelegatingCallback(26);
            delegate.delegate = callback;
            this.callback = delegate;
        } else {
            this.callback = callback;
        }
        this.host = host;
    }

    /**
     * Recurses through the tree, creating missing directories and copying each file with copyFile;
     * a directory whose listing returns null is left empty.
     */
    public void copyDirectory(final File source, final File destination) {
        if (source.isDirectory()) {
            if (!destination.exists()) {
                destination.mkdir();
            }

            final String[] entries = source.list();
            if (entries == null) {
                return;
            }

            for (final String entry : entries) {
                final File srcFile = new File(source, entry);
                final File destFile = new File(destination, entry);
                copyDirectory(srcFile, destFile);
            }
        } else {
            copyFile(source, destination);
        }
    }

    /**
     * Any failure, including creating the target, is logged and rethrown as j1_2 with the host's
     * copy-failed message.
     */
    public void copyFile(final File sourceFile, final File targetFile) {
        final app.callbacks.ParserUtil cb = this.callback;
        try {
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            // FileOutputStream opened without append truncates an existing target, so a copy
            // always replaces its contents.
            try (final FileInputStream srcFile = new FileInputStream(sourceFile);
                    final FileOutputStream destinationFile = new FileOutputStream(targetFile)) {
                final FileChannel srcChannel = srcFile.getChannel();
                final FileChannel destChannel = destinationFile.getChannel();

                // The started and finished events bracket a single transferFrom that covers the
                // whole source size from position 0.
                cb.onCopyStarted(sourceFile, targetFile);
                destChannel.transferFrom(srcChannel, 0, srcChannel.size());
                cb.onCopyFinished(sourceFile, targetFile);
            }
        } catch (final Exception e) {
            AnalyticsReporter.logError(e);
            throw new j1_2(this.host.getCopyFailedMessage(), 0);
        }
    }

    public void execute() {
        final File sourceFile = this.source;
        final File targetFile = this.destination;
        final boolean overwrite = this.overwrite;
        final Handler mainHandler = BackgroundRunner.mainHandler;
        // The same absolute path means there is nothing to do, and no checks run.
        if (sourceFile.getAbsolutePath().equals(targetFile.getAbsolutePath())) {
            return;
        }
        checkSource(sourceFile);
        // The copy path checks the target and overwrite, then branches on whether the source is a
        // directory.
        if (this.mode == 0) {
            checkTarget(targetFile);
            checkOverwrite(targetFile, overwrite);
            if (sourceFile.isDirectory()) {
                copyDirectory(sourceFile, targetFile);
            } else {
                copyFile(sourceFile, targetFile);
            }
            return;
        }
        // Moving needs write access to the source's parent directory
        final String parentPath = MimeTypes.getParentPath(sourceFile.getAbsolutePath());
        // The not-writable message is a format string that receives the parent path.
        if (!new File(parentPath).canWrite()) {
            final String message = String.format(((StorageAccess) this.messages).getNotWritableMessage(),
                    MimeTypes.getParentPath(sourceFile.getAbsolutePath()));
            throw new j1_2(message, 0);
        }
        checkTarget(targetFile);
        checkOverwrite(targetFile, overwrite);
        // Within one storage root a rename is enough; a failed renameTo throws j1_2 with the
        // copy-failed message.
        final boolean sameRoot = StorageRoots.getRoot(sourceFile).equals(StorageRoots.getRoot(targetFile));
        final DelegatingCallback cb = (DelegatingCallback) this.callback;
        if (sameRoot) {
            cb.onMoveStarted(sourceFile, targetFile);
            if (!sourceFile.renameTo(targetFile)) {
                throw new j1_2(this.host.getCopyFailedMessage(), 0);
            }
            cb.onMoveFinished(sourceFile, targetFile);
        } else {
            // Different storage: copy, then delete the source
            new FileCopier(this.source, this.destination, overwrite, cb, this.host, 0).execute();
            // The nested copier runs in mode 0 with cb, so its copy events reach the listener as
            // move events, and the source is deleted only after that copy returns.
            new DownloadFileDeleter(sourceFile).delete();
        }
    }

    // The checks run against the messages this operation reports its failures through.
    private void checkSource(File file) {
        ((StorageAccess) this.messages).checkSource(file);
    }

    private void checkTarget(File file) {
        ((StorageAccess) this.messages).checkTarget(file);
    }

    private void checkOverwrite(File file, boolean overwrite) {
        ((StorageAccess) this.messages).checkOverwrite(file, overwrite);
    }
}
