/*
 * Result of one load. LoadTask always sets the request and sample size, plus either the parsed
 * list or an error, never both.
 */
package app.media.load;

import http.Request;
import media.GenericMultiPlayList;

public final class LoadResult {
    public final Request request;
    public final int sampleSize;
    public final GenericMultiPlayList image;
    public final ErrorCode error;

    public LoadResult(Request request2, int i, GenericMultiPlayList genericMultiPlayList, ErrorCode errorCode) {
        this.request = request2;
        this.sampleSize = i;
        this.image = genericMultiPlayList;
        this.error = errorCode;
    }
}
