package app.mime;

/**
 * The kind of content a file extension or MIME type stands for, as MediaTypeChecker sorts them.
 * The file lists switch on the ordinal (1 image, 2 audio, 3 video, anything else the plain file
 * icon), so the order of the constants matters.
 */
public enum FileCategory {
    OTHER,
    IMAGE,
    AUDIO,
    VIDEO,
    ARCHIVE
}
