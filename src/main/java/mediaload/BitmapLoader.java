package mediaload;

import androidx.media3.datasource.DataSource;

import com.google.common.util.concurrent.ListeningExecutorService;

/**
 * Loads pictures (artwork, thumbnails) through a media data source: the executor the loads run
 * on, the factory of the sources it reads from and the largest width or height a decoded bitmap
 * may have. ChainedCallable does the reading (kind 8) and the decoding (kind 7).
 */
public final class BitmapLoader {

    public final ListeningExecutorService executor;
    public final DataSource.Factory dataSourceFactory;
    public final int maxBitmapSize;

    public BitmapLoader(ListeningExecutorService executor, DataSource.Factory dataSourceFactory, int maxBitmapSize) {
        this.executor = executor;
        this.dataSourceFactory = dataSourceFactory;
        this.maxBitmapSize = maxBitmapSize;
    }
}
