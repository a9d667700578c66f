package utils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;

import com.bumptech.glide.f_2;

import pairs.SourceGroup;

/**
 * Keeps a file list's thumbnail cache (file -> thumbnail) in step with file operations: deleted
 * files lose their entries, renamed or moved files keep theirs under the new path, copies get the
 * original's. A moved directory carries the entries of the files below it.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** Drops the entries of the given files. */
    public static void evictFromCache(f_2 cache, List files) {
        synchronized (cache) {
            for (Object file : files) {
                cache.remove(file);
            }
        }
    }

    /** Moves the entries of source, and of the files below it, to their paths under target. */
    public static void renameCacheEntry(f_2 cache, File source, File target) {
        synchronized (cache) {
            for (SourceGroup move : collectMovedEntries(cache, source, target)) {
                Object value = cache.remove(move.first);
                if (value != null) {
                    cache.put(move.second, value);
                }
            }
        }
    }

    /** Gives target the cached thumbnail of source, which keeps its own. */
    public static void copyCacheEntry(f_2 cache, File source, File target) {
        synchronized (cache) {
            Object value = cache.c(source);
            if (value != null) {
                cache.put(target, value);
            }
        }
    }

    /**
     * The (old file, new file) pairs of the cached entries a move of oldFile to newFile concerns:
     * oldFile itself and, when newFile is a directory, every file now below it with the file that
     * had the same relative path below oldFile. Call it once the move is done.
     */
    public static HashSet<SourceGroup> collectMovedEntries(f_2 cache, File oldFile, File newFile) {
        HashSet<SourceGroup> moves = new HashSet<>();
        if (cache.c(oldFile) != null) {
            moves.add(new SourceGroup(oldFile, newFile));
        }
        String newPath = newFile.getPath();
        ArrayDeque<File> pending = new ArrayDeque<>();
        pending.add(newFile);
        while (!pending.isEmpty()) {
            File[] children = pending.poll().listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                File oldChild = new File(oldFile.getPath() + child.getPath().substring(newPath.length()));
                if (cache.c(oldChild) != null) {
                    moves.add(new SourceGroup(oldChild, child));
                }
                if (child.isDirectory()) {
                    pending.add(child);
                }
            }
        }
        return moves;
    }
}
