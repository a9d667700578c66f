/*
 * A MediaFile that answers every query with a live java.io.File call. Results therefore follow
 * file system changes made after construction, unlike FileAttributesEntry, which takes a snapshot
 * once.
 */
package app.storage.files;

import java.io.File;

import app.download5.PlaylistFiles;
import media.MediaFile;

public final class DirectoryFileEntry extends MediaFile {
   public DirectoryFileEntry(File file) {
      super(file);
   }

   @Override
   public final long lastModified() {
      return file.lastModified();
   }

   @Override
   public final long length() {
      return file.length();
   }

   @Override
   public final boolean hasVideoSegments() {
      // There is no directory guard here, and exists() accepts either a file or a folder named
      // video_segments.
      return (new File(this.file.getAbsolutePath(), "video_segments")).exists();
   }

   @Override
   public final boolean isDirectory() {
      return file.isDirectory();
   }

   @Override
   public final boolean isFile() {
      return file.isFile();
   }

   @Override
   public final boolean hasMpdPlaylist() {
      // Counts only a regular file with the MPD playlist name inside a directory; a subfolder with
      // that name does not count.
      boolean found = false;
      if (file.isDirectory()) {
         File playlist = new File(file.getAbsolutePath(), PlaylistFiles.mpdPlaylistName);
         found = playlist.isFile();
      }

      return found;
   }

   @Override
   public final boolean hasPlaylist() {
      boolean found = false;
      if (file.isDirectory()) {
         File playlist = new File(file.getAbsolutePath(), PlaylistFiles.m3u8PlaylistName);
         found = playlist.isFile();
      }

      return found;
   }

   @Override
   public final boolean hasAnyPlaylist() {
      boolean found = false;
      if (file.isDirectory()) {
         File playlist = new File(file.getAbsolutePath(), PlaylistFiles.mpdPlaylistName);
         // Equivalent to hasMpdPlaylist() || hasPlaylist(); the m3u8 check runs only when the MPD
         // file is absent.
         if (playlist.isFile() || (new File(this.file.getAbsolutePath(), PlaylistFiles.m3u8PlaylistName)).isFile()) {
            found = true;
         }
      }

      return found;
   }
}
