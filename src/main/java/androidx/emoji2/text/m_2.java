package androidx.emoji2.text;

import java.io.File;

import app.convert.ConvertTask;
import media.MediaFile;

/**
 * Hands a converted file back to its task on the thread it is posted to (kind 29: the task's
 * onFileReady with the source item and the output file).
 */
public final class m_2 implements Runnable {

    public final ConvertTask task;
    public final MediaFile sourceItem;
    public final File outputFile;
    public final int kind;

    public m_2(ConvertTask task, MediaFile sourceItem, File outputFile, int kind) {
        this.task = task;
        this.sourceItem = sourceItem;
        this.outputFile = outputFile;
        this.kind = kind;
    }

    @Override
    public void run() {
        task.onFileReady(sourceItem, outputFile);
    }
}
