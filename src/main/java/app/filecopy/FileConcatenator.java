/*
 * Joins a list of source files into one target file, in order, and can consume the sources.
 * concatenate validates the sources and the target through the StorageAccess held as messages.
 * When deleteSources is set and no cancel has come in, it moves the first source into the target
 * with a FileCopier; appendFile then adds the rest, and each is deleted after it is written. An
 * optional CancellationSignal is checked between files and between 16 KB chunks. After a cancel or
 * a failure, the target is deleted unless it already holds the moved first source.
 */
package app.filecopy;

import android.os.CancellationSignal;
import android.os.Handler;

import androidx.datastore.preferences.protobuf.j1_2;

import app.analytics.AnalyticsReporter;
import app.core.BackgroundRunner;
import app.multi.DownloadFileDeleter;
import app.tasks.IntentDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.List;

public final class FileConcatenator extends IntentDispatcher {
    public final List files;
    public final File target;
    /**
     * Always true; it is passed to the overwrite check and to the FileCopier that moves the first
     * file.
     */
    public final boolean overwrite;
    /**
     * When true, the first file is moved rather than copied, and each appended source is deleted
     * after it is written unless a cancel has come in.
     */
    public final boolean deleteSources;
    public final app.callbacks.ParserUtil observer;
    /**
     * May be null, in which case nothing can cancel the run and appendFile uses a single channel
     * transfer.
     */
    public final CancellationSignal cancellationSignal;
    public final app.callbacks.ParserUtil errorHandler;

    /**
     * Keeps the sources, has no cancellation signal, and uses fresh ParserUtil instances for
     * events and errors.
     */
    public FileConcatenator(final List files, final File theTarget) {
        this(files, theTarget, false, new app.callbacks.ParserUtil(26), null, new app.callbacks.ParserUtil(28));
    }

    public FileConcatenator(
            List files,
            File target,
            boolean deleteSources,
            app.callbacks.ParserUtil observer,
            CancellationSignal cancellationSignal,
            app.callbacks.ParserUtil errorHandler) {
        super(errorHandler);
        this.files = files;
        this.target = target;
        this.overwrite = true;
        this.deleteSources = deleteSources;
        this.observer = observer;
        this.cancellationSignal = cancellationSignal;
        this.errorHandler = errorHandler;
    }

    public void appendFile(final File src, final FileChannel targetChannel) throws IOException {
        try (final FileInputStream srcFile = new FileInputStream(src)) {
            final FileChannel sourceChannel = srcFile.getChannel();
            // With a cancellation signal the copy goes in 16 KB chunks, so a cancel stops it
            // between chunks and leaves a partial append.
            if (this.cancellationSignal != null) {
                final ByteBuffer buffer = ByteBuffer.allocate(16384); // 16KB buffer size
                while (this.cancellationSignal == null || !this.cancellationSignal.isCanceled()) {
                    int bytesRead = sourceChannel.read(buffer);
                    if (bytesRead > 0) {
                        buffer.flip();
                        targetChannel.write(buffer);
                        buffer.clear();
                    } else {
                        break;
                    }
                }
            } else {
                // Writes at targetChannel.size(), so the source lands after whatever the target
                // already holds.
                targetChannel.transferFrom(
                        sourceChannel,
                        targetChannel.size(),
                        sourceChannel.size());
            }
        }
    }

    /**
     * Runs only after a cancel. It keeps the sources, and deletes the target unless the first
     * source has already been moved into it.
     */
    public void removeSources() {
        // Deleting here would lose the moved first file, which now exists only inside the target.
        if (targetHoldsSources()) {
            return;
        }
        final DownloadFileDeleter deleter2 = new DownloadFileDeleter(this.target);
        deleter2.delete();
    }

    /**
     * True once the first source has been moved: deleteSources is set and that file no longer
     * exists at its old path.
     */
    private boolean targetHoldsSources() {
        return this.deleteSources && !((File) this.files.get(0)).exists();
    }

    /**
     * Throws j1_2 when the target is one of the sources, when canonical paths cannot be resolved,
     * or when any copy step fails.
     */
    public void concatenate() {
        final CancellationSignal cancellationSignal = this.cancellationSignal;
        final app.callbacks.ParserUtil errorHandler = this.errorHandler;
        final Handler mainHandler = BackgroundRunner.mainHandler;
        if (this.files.isEmpty()) {
            return;
        }
        // A single source that already is the target needs no work.
        if (this.files.size() == 1 &&
            ((File) this.files.get(0)).getAbsolutePath().equals(this.target.getAbsolutePath())) {
            return;
        }
        for (Iterator<Object> iterator = this.files.iterator(); iterator.hasNext();) {
            checkSource((File) iterator.next());
        }
        checkTarget(this.target);
        try {
            // Ensure the target is not one of the files to concatenate
            final File targetCanonicalFile = this.target.getCanonicalFile();
            for (Iterator<Object> iterator2 = this.files.iterator(); iterator2.hasNext();) {
                if (targetCanonicalFile.equals(((File) iterator2.next()).getCanonicalFile())) {
                    errorHandler.getClass();
                    throw new j1_2("", 0);
                }
            }
        } catch (Exception e) {
            // The j1_2 thrown inside the loop is also caught here, logged and replaced by a new
            // j1_2.
            AnalyticsReporter.logError(e);
            errorHandler.getClass();
            throw new j1_2("", 0);
        }
        final boolean overwrite = this.overwrite;
        checkOverwrite(this.target, overwrite);
        try {
            boolean wasCanceled = false;
            if (cancellationSignal != null) {
                wasCanceled = cancellationSignal.isCanceled();
            }
            final boolean deleteSources = this.deleteSources;
            final app.callbacks.ParserUtil observer = this.observer;
            int first = 0;
            // The move takes the first file's bytes without copying them, and it is skipped if a
            // cancel came in before starting.
            if (!wasCanceled && deleteSources) {
                final File src = (File) this.files.get(0);
                observer.getClass();
                final FileCopier copier = new FileCopier((File) this.files.get(0), this.target, overwrite, errorHandler);
                copier.execute();
                final File src2 = (File) this.files.get(0);
                observer.onFileDone();
                // The first file has been moved to the target, append only the rest
                first = 1;
            }
            // After a move the target already exists; otherwise it is created here unless a cancel
            // has come in.
            if ((cancellationSignal == null || !cancellationSignal.isCanceled()) && !this.target.exists()) {
                this.target.createNewFile();
            }
            // Opened in append mode, so the moved first file's content is kept and each later
            // source follows it.
            try (final FileOutputStream targetStream = new FileOutputStream(this.target, true)) {
                final FileChannel targetChannel = targetStream.getChannel();
                for (int i = first; i < this.files.size(); ++i) {
                    // A cancel skips all remaining files, though the loop still runs to its end.
                    if (cancellationSignal == null ? true : !cancellationSignal.isCanceled()) {
                        final File src3 = (File) this.files.get(i);
                        observer.getClass();
                        appendFile((File) this.files.get(i), targetChannel);
                        final File src4 = (File) this.files.get(i);
                        observer.onFileDone();
                        // A source is deleted only after its append completes and no cancel has
                        // arrived.
                        if (deleteSources && (cancellationSignal == null || !cancellationSignal.isCanceled())) {
                            ((File) this.files.get(i)).delete();
                        }
                    }
                }
            }
        } catch (Exception ex2) {
            AnalyticsReporter.logError(ex2);
            // On failure the target is deleted unless it holds the moved first source, which would
            // otherwise be lost.
            if (!targetHoldsSources()) {
                final DownloadFileDeleter deleter = new DownloadFileDeleter(this.target);
                deleter.delete();
            }
            errorHandler.getClass();
            throw new j1_2("", 0);
        } finally {
            // Checked again after the loop, so a cancel at any point is handled by removeSources.
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                removeSources();
            }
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
