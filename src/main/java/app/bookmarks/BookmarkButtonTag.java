/*
 * Pairs a BookmarkButtonListener with an integer kind; newSheet passes one as the chooser's
 * callback.
 */
package app.bookmarks;

public final class BookmarkButtonTag {

  public final BookmarkButtonListener owner;
  public final int kind;

  public BookmarkButtonTag(BookmarkButtonListener owner, int id) {
    this.kind = id;
    this.owner = owner;
  }
}
