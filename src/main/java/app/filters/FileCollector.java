package app.filters;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * Collects the files a directory walk hands it (kind 1: every file, for the media scan) into
 * files.
 */
public final class FileCollector implements FileFilter {

    public final int kind;
    public List files;

    public FileCollector(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        files.add(file);
        return true;
    }
}
