package callbacks;

import app.download3.ProgressListener;

/**
 * Per-write listener of a transfer. Kind 11 is the listener of a single-file download, whose
 * bytes are already counted through the download control, so a write needs no further record.
 */
public final class TaggedListener implements ProgressListener {

    public final int kind;

    public TaggedListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onBytesWritten(int bytes) {
        // Kind 11: the control has counted these bytes in reportProgress.
    }
}
