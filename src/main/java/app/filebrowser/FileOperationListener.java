/*
 * Collects the results of copy and move operations reported through ParserUtil callbacks and
 * forwards their progress to a CacheTask. Each finished copy has its new path passed to the media
 * store scan, and each finished move is reported to the app component as a rename. Both record a
 * SourceGroup of original and new file, in copied or in moved. Start callbacks post only the
 * source file as progress, copies through postProgress and moves through postFileProgress.
 */
package app.filebrowser;

import java.io.File;
import java.util.ArrayList;

import app.browser.CacheTask;
import app.media5.MediaStoreHelper;

import app.callbacks.ParserUtil;

import valnonix.apps.vd.application.MyApplication;

import pairs.SourceGroup;

public final class FileOperationListener extends ParserUtil {
    public final CacheTask fileOps;
    public final ArrayList copied;
    public final ArrayList moved;

    public FileOperationListener(CacheTask fileOps) {
        super(26);
        this.fileOps = fileOps;
        // Both lists start with room for 32 pairs and grow beyond that as needed.
        this.copied = new ArrayList(32);
        this.moved = new ArrayList(32);
    }

    @Override
    public final void onCopyFinished(File original, File copy) {
        MediaStoreHelper bridge = MyApplication.getInstance().getAppComponent();
        bridge.scanPath(copy.getAbsolutePath());
        this.copied.add(new SourceGroup(original, copy));
    }

    @Override
    public final void onMoveFinished(File original, File copy) {
        MyApplication.getInstance().getAppComponent().onFileRenamed(original, copy);
        this.moved.add(new SourceGroup(original, copy));
    }

    @Override
    public final void onCopyStarted(File source, File copy) {
        CacheTask.postProgress(this.fileOps, new File[]{source});
    }

    @Override
    public final void onMoveStarted(File source, File copy) {
        CacheTask.postFileProgress(this.fileOps, new File[]{source});
    }
}
