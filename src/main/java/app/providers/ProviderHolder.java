package app.providers;

import java.io.File;
import java.io.FileFilter;

import app.filetasks.FileTaskConfig;

import valnonix.apps.vd.application.MyApplication;

/**
 * Walks a directory tree depth-first and hands every file (not the directories) under it to the
 * handler: a FileTaskConfig's file handler processes it (hides or restores it), a FileFilter
 * (the media scan's collector) is asked to accept it.
 */
public final class ProviderHolder {

    public final File root;
    public final Object handler;

    public ProviderHolder(File root, Object handler) {
        this.root = root;
        this.handler = handler;
    }

    public void visit(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    visit(child);
                }
            }
        } else if (handler instanceof FileTaskConfig) {
            ((FileTaskConfig) handler).fileHandler.processFile(file, MyApplication.getInstance().getAppComponent());
        } else {
            ((FileFilter) handler).accept(file);
        }
    }
}
