package app.download;

import app.net.Request;
import app.playlist.BatchRequest;
import app.resolver.ResolveListener;
import app.task.TaskCallback;
import app.util3.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ResultHolder implements ResolveListener {
    public AtomicBoolean dynamicFlag;
    public AtomicBoolean existsFlag;

    @Override
    public final void onResolved(Request request, BatchRequest mediaRequest, TaskCallback callback) {
        // compareAndSet makes both flags one-way across several results: exists only goes false to
        // true, and dynamic only goes true to false.
        existsFlag.compareAndSet(false, StringUtils.hasCategorizedItems(mediaRequest));
        dynamicFlag.compareAndSet(true, !(mediaRequest.endTag != null || mediaRequest.ended));
    }
}
