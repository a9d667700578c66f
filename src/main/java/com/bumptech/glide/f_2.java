package com.bumptech.glide;

import com.bumptech.glide.util.LruCache;

/**
 * The in-memory thumbnail cache of the file lists (kind 1): file -> loaded drawable, least
 * recently used entries dropped beyond {@link #MAX_ENTRIES}. The views read it with c(file)
 * before starting a load; loads put into it and deletions remove from it.
 */
public final class f_2 extends LruCache<Object, Object> {

    /** Thumbnails kept per file list. */
    public static final int MAX_ENTRIES = 100;

    public final int kind;

    public f_2(int kind) {
        super(MAX_ENTRIES);
        this.kind = kind;
    }

    /** The cached thumbnail of the file, or null. */
    public Object c(Object file) {
        return get(file);
    }

    /** Caches the thumbnail of the file; returns the one it replaces, or null. */
    public Object e(Object file, Object thumbnail) {
        return put(file, thumbnail);
    }

    /** Moves the cached thumbnail of a renamed or moved file to its new name. */
    public void a(Object oldFile, Object newFile) {
        Object thumbnail = remove(oldFile);
        if (thumbnail != null) {
            put(newFile, thumbnail);
        }
    }
}
