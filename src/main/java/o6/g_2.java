package o6;

import com.bumptech.glide.load.engine.cache.DiskCache;

/**
 * Gives a decode job the disk cache it reads and writes (Glide's DecodeJob.DiskCacheProvider,
 * which Glide keeps package-private).
 */
public interface g_2 {

    DiskCache getDiskCache();
}
