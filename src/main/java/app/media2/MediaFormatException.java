package app.media2;

import android.media.MediaFormat;

/**
 * Exception carrying the MIME type of a media format.
 */
public final class MediaFormatException extends Exception{
    public final String mimeType;

    public MediaFormatException(MediaFormat format){
        // A null format gives an empty MIME type instead of a null one.
        mimeType = format!=null? format.getString(MediaFormat.KEY_MIME) :"";
    }
}
