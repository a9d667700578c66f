package viewcompat;

import app.bookmarks.TaggedHolder;

/**
 * Received content, over the platform ContentInfo held by impl (TaggedHolder kind 12).
 */
public final class ContentInfoWrapper {
    public final TaggedHolder impl;

    public ContentInfoWrapper(TaggedHolder impl) {
        this.impl = impl;
    }
}
