/*
 * Accepts a file only when MimeTypes.getExtension of its name equals bkm, ignoring letter case;
 * the folder argument is not consulted.
 */
package app.bookmarks;

import java.io.File;
import java.io.FilenameFilter;

import app.mime.MimeTypes;

public final class BkmFileFilter implements FilenameFilter {

  public BkmFileFilter() {
  }

  @Override
  public boolean accept(File currentFolder, String fileName) {
    String fileExtension = MimeTypes.getExtension(fileName);
    return fileExtension.equalsIgnoreCase("bkm");
  }
}
