/*
 * A MediaFile that reads BasicFileAttributes once in its constructor and probes at the same time
 * for the MPD playlist, the m3u8 playlist and a video_segments entry. Every getter then returns
 * values fixed at construction, so later changes on disk are not seen. Construction throws
 * IOException when the attributes cannot be read.
 */
package app.storage.files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

import app.download5.PlaylistFiles;
import media.MediaFile;

public final class FileAttributesEntry extends MediaFile {

   public final BasicFileAttributes attributes;
   public final boolean hasVideoSegments;
   public final boolean hasPrimaryFile;
   public final boolean hasSecondaryFile;

   public FileAttributesEntry(File file) throws IOException {
      super(file);
      Path path = file.toPath();
      // By default Files.readAttributes follows symbolic links, so size and the type checks
      // describe the link target.
      this.attributes = Files.readAttributes(path, BasicFileAttributes.class);
      boolean segmentsFound = false;
      boolean found;
      // All three probes run only for directories; for a regular file every flag stays false.
      if (this.attributes.isDirectory()) {
         File primaryFile = new File(file.getAbsolutePath(), PlaylistFiles.mpdPlaylistName);
         found = primaryFile.isFile();
      } else {
         found = false;
      }

      this.hasPrimaryFile = found;
      if (this.attributes.isDirectory()) {
         File secondaryFile = new File(file.getAbsolutePath(), PlaylistFiles.m3u8PlaylistName);
         found = secondaryFile.isFile();
      } else {
         found = false;
      }

      this.hasSecondaryFile = found;
      if (this.attributes.isDirectory()) {
         File segmentsDir = new File(file.getAbsolutePath(), "video_segments");
         // exists() accepts either a file or a folder with this name.
         segmentsFound = segmentsDir.exists();
      }

      this.hasVideoSegments = segmentsFound;
   }

   @Override
   public final long lastModified() {
      // Converts the FileTime to epoch milliseconds, the same unit that File.lastModified uses.
      return this.attributes.lastModifiedTime().toMillis();
   }

   @Override
   public final long length() {
      return this.attributes.size();
   }

   @Override
   public final boolean hasVideoSegments() {
      return this.hasVideoSegments;
   }

   @Override
   public final boolean isDirectory() {
      return this.attributes.isDirectory();
   }

   @Override
   public final boolean isFile() {
      return this.attributes.isRegularFile();
   }

   @Override
   public final boolean hasMpdPlaylist() {
      return this.hasPrimaryFile;
   }

   @Override
   public final boolean hasPlaylist() {
      return this.hasSecondaryFile;
   }

   @Override
   public final boolean hasAnyPlaylist() {
      boolean found;
      // True when at least one of the two playlists was found at construction.
      if (!this.hasPrimaryFile && !this.hasSecondaryFile) {
         found = false;
      } else {
         found = true;
      }

      return found;
   }
}
