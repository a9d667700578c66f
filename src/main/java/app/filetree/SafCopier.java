/*
 * Moves the contents of a document-provider tree into a local folder while a ColorUtils walk
 * visits each entry. targetDir acts as a shared cursor: onDirectoryStart goes one folder deeper
 * and creates it, and onDirectoryEnd steps back up, except for the root document, which maps to
 * the starting folder itself. Each file is streamed into the temporary storage.outputFile, renamed
 * into targetDir, and its source document is then deleted. Directories are deleted after their
 * contents. Failures while copying become j1_2 errors carrying the unknown-file message.
 */
package app.filetree;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.datastore.preferences.protobuf.j1_2;

import app.analytics.AnalyticsReporter;
import app.doctree.ColorUtils;
import app.download.DownloadTask;
import app.mime.MimeTypes;
import app.multi.TypedHolder;
import adrequest.AdRequestConfig;
import app.storage.FileContext;
import app.util.ContextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import valnonix.apps.vd.R;

public final class SafCopier extends ColorUtils {
	public final FileContext storage;
	public File targetDir;

	public SafCopier(FileContext storage, File targetDir) {
		super();
		this.storage = storage;
		this.targetDir = targetDir;
		// The return value of mkdir is ignored, so a folder that already exists is fine.
		targetDir.mkdir();
	}

	@Override
	public final void onFile(TypedHolder holder) {
		String name = holder.getDisplayName();
		// Files whose names start with ".migration_file_" are skipped completely: they are neither
		// copied nor deleted.
		if (!name.startsWith(".migration_file_")) {
			boolean isNoMedia = MimeTypes.extensionOf(name).equals(".nomedia");

			FileContext storage = this.storage;
			// Every file except ".nomedia" files sends its name, with the prefix removed by
			// stripPlcPrefix, to the download task as a progress update.
			if (!isNoMedia) {
				AdRequestConfig cfg = ((AdRequestConfig) storage.config);
				String[] names = {ContextUtils.stripPlcPrefix(name)};
				DownloadTask.publishUpdate((DownloadTask) cfg.task, names);
			}

			// Copies into the temporary output file first, then moves it into the target folder.
			try (InputStream input = ((ContentResolver) storage.resolver).openInputStream(holder.getUri());
				 OutputStream output = new FileOutputStream((File) storage.outputFile)) {
				// openInputStream can return null, which is handled like a failed read.
				if (input == null) {
					throw new j1_2(android.support.v4.media.session.b_2.H(R.string.unknownFileErrorMsg), 0);
				}

				File saveFile = new File(this.targetDir, Objects.requireNonNull(holder.getDisplayName()));
				byte[] buf = new byte[8192];
				while (true) {
					// Copies in 8 KB chunks until read returns -1 at the end of the stream.
					int countRead = input.read(buf);
					if (countRead == -1) {
						break;
					}
					
					output.write(buf, 0, countRead);
				}

				// The temporary file is moved into place once every byte is written; the source is
				// deleted only after that move succeeded, except in tree mode, where saveFile is the
				// source itself and so goes first.
				if (storage.treeMode) {
					deleteDocument(holder);
				}
				if (!((File) storage.outputFile).renameTo(saveFile)) {
					throw new j1_2(android.support.v4.media.session.b_2.H(R.string.unknownFileErrorMsg), 0);
				}
				if (!storage.treeMode) {
					deleteDocument(holder);
				}
			} catch (IOException e) {
				// Any IOException from opening, copying or closing is replaced by the same generic
				// j1_2 error, without the original message.
				throw new j1_2(android.support.v4.media.session.b_2.H(R.string.unknownFileErrorMsg), 0);
			}
		}
	}

	@Override
	public final void onDirectoryEnd(TypedHolder docHolder) {
		// Comparing against the root URI keeps the cursor from moving up past the starting folder,
		// in step with onDirectoryStart.
		if(!docHolder.getUri().equals((Uri) ((TypedHolder)this.storage.root).secondary)) {
			this.targetDir = this.targetDir.getParentFile();
		}

		// Each directory is deleted only after all of its children have been handled.
		this.deleteDocument(docHolder);
	}

	@Override
	public final void onDirectoryStart(TypedHolder docHolder) {
		if(!docHolder.getUri().equals((Uri) ((TypedHolder)this.storage.root).secondary)) {
			this.targetDir = new File(this.targetDir, Objects.requireNonNull(docHolder.getDisplayName()));
			this.targetDir.mkdir();
		}
	}

	public final void deleteDocument(TypedHolder docHolder) {
		FileContext storage = this.storage;
		try {
			// In tree mode directories are kept and only files are deleted. In other modes every
			// document is deleted.
			if(!storage.treeMode || !docHolder.isDirectory()) {
				DocumentsContract.deleteDocument(((ContentResolver)storage.resolver), docHolder.getUri());
			}
		}
		catch(FileNotFoundException e) {
			// A document that is already gone is logged, and the walk continues.
			AnalyticsReporter.logError(e);
		}
	}
}
