/*
 * Runs a media conversion over a list of MediaFile items as an AsyncTask, with a progress dialog
 * that the constructor builds and that onPreExecute shows. doInBackground handles the items in
 * order through processItem. Mode 0 extracts the audio into an "_audio" file, and any other mode
 * merges a playlist folder's video and audio segments into a "_merge" file. Progress goes through
 * publishItemProgress to onProgressUpdate. The first failure stops the run, and onPostExecute
 * reports it through reportError. Every UI callback checks the weak activity reference first, then
 * calls the subclass's onFinished and dismisses the dialog.
 */
package app.convert;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.emoji2.text.m_2;

import com.github.lzyzsd.circleprogress.DonutProgress;

import dialogs.DialogBuilder;
import app.analytics.AnalyticsReporter;
import app.bookmarks.TaggedHolder;
import lists.ListUtils;
import app.core.BackgroundRunner;
import androidx.appcompat.app.AlertDialog;
import app.download5.PlaylistFiles;
import app.filecopy.CancelException;
import app.mime.MimeTypes;
import app.filter.FileNameFilter;
import pairs.SourceGroup;
import app.listeners.ButtonListener;
import media.MediaFile;
import app.media2.MediaFormatException;
import app.media2.UnsupportedFormatException;
import app.media3.MuxInput;
import app.media3.Muxer;
import app.media5.PlaybackInfo;
import app.media7.MediaUtils;
import app.media7.ProgressCalc;
import app.core2.MultiTypeHelper;
import app.model2.LongPair;
import app.multi.DownloadFileDeleter;
import app.multi.TypedHolder;
import app.views.DialogViews;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;

/**
 * Subclasses provide onFinished, which runs when the task finishes or is cancelled, as long as the
 * activity is still reachable.
 */
public abstract class ConvertTask extends AsyncTask {
	public final CancellationSignal cancelSignal;
	public final List items;
	public int mode;
	/**
	 * Holding the activity weakly lets it be collected while the task runs, so every UI callback
	 * checks get() for null before touching views.
	 */
	public final WeakReference activityRef;
	public final DialogViews dialogViews;

	public ConvertTask(ComponentActivity activity, List items, int mode) {
		// Only mode 1 picks the merge title and cancel text. Every other mode gets the
		// convert-to-audio strings.
		this(activity, items, mode == 1 ? R.string.mergeMergePlayListDialogTitle : R.string.convertToAudioDialogTitle, mode == 1 ? R.string.mergeMergePlayListDialogNegativeButton : R.string.convertToAudioDialogNegativeButton);
		this.mode = mode;
	}

	/**
	 * This constructor never sets mode, so mode stays 0 (audio extraction) unless the caller
	 * assigns it afterwards.
	 */
	public ConvertTask(ComponentActivity activity, List items, int title, int cancelString) {
		super();
		this.activityRef = new WeakReference(activity);
		this.items = items;
		this.cancelSignal = new CancellationSignal();
		ButtonListener cancelListener = new ButtonListener(this, 1);
		DialogViews dialogViews = new DialogViews();
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(title);
		View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.file_progress_dialog, null);
		dialogViews.filename = (TextView) dialogLayout.findViewById(R.id.filename);
		dialogViews.indeterminate = (TextView) dialogLayout.findViewById(R.id.indeterminateProgress);
		dialogViews.progress = (DonutProgress) dialogLayout.findViewById(R.id.progressBar);
		builder.setView(dialogLayout);
		// The dialog is non-cancelable, so it closes through its negative button or through the
		// dismiss calls in onCancelled and onPostExecute.
		builder.params.cancelable = false;
		builder.setNegativeButton(cancelString, cancelListener);
		dialogViews.dialog = builder.create();
		this.dialogViews = dialogViews;
	}

	/**
	 * Empty hook for subclasses to override; nothing in this class calls it.
	 */
	public void onFileReady(MediaFile file, File outputFile) {
	}

	// Mode 0 extracts the audio track, any other mode merges the video and audio segments.
	public final void processItem(MediaFile sourceItem, CancellationSignal cancellationSignal) throws IOException, MediaFormatException {
		switch(this.mode) {
			case 0: {
				String absolutePath = sourceItem.file.getAbsolutePath();
				List audioSegments;
				// A playlist folder uses its audio_segments folder if that exists, and otherwise
				// falls back to the video segments as the audio source. A plain file is wrapped as
				// a single PlaybackInfo segment.
				if (PlaylistFiles.isPlaylistFolder(absolutePath)) {
					if (new File(absolutePath, "audio_segments").exists()) {
						audioSegments = PlaylistFiles.collectSegments("audio_seg_", new File(absolutePath, "audio_segments").listFiles(new FileNameFilter(2)));
					} else {
						audioSegments = PlaylistFiles.collectSegments("video_seg_", new File(absolutePath, "video_segments").listFiles(new FileNameFilter(3)));
					}
				} 
				else {
					ArrayList singleSegment = new ArrayList<>(1);
					Object segment = new PlaybackInfo(false, absolutePath, -1, 0L, 0L);
					audioSegments = ListUtils.addAndWrap(segment, singleSegment, segment, singleSegment);
				}
				LongPair muxOffsets;
				// Only playlist folders have a mux_config to read, so a plain file always gets the
				// fixed pair (5, 1).
				if (PlaylistFiles.isPlaylistFolder(absolutePath)) {
					muxOffsets = readMuxConfig(absolutePath);
				} else {
					muxOffsets = new LongPair(5L, 1L);
				}
				DownloadFileDeleter downloadFileDeleter = new DownloadFileDeleter(23, this, sourceItem, false);
				TaggedHolder progressHolder = new TaggedHolder(6, false);
				progressHolder.value = downloadFileDeleter;
				String mimeType = PlaylistFiles.audioExtension(audioSegments);
				// The output goes to the source's parent folder, named after the source's base
				// name plus "_audio", with an extension chosen from the segments.
				File media5 = MimeTypes.uniqueFile(MimeTypes.getParentPath(absolutePath), MimeTypes.withExtension(MimeTypes.getBaseName(absolutePath)
						+ "_audio", mimeType));
                String outputPath1 = media5.getAbsolutePath();
				MuxInput muxInput = new MuxInput(Collections.emptyList(), audioSegments);
				// Extraction needs the bit with value 4 set in id2 and a valid MuxInput. Otherwise
				// it throws a MediaFormatException with a null argument, which reportError later
				// turns into an unsupported-format message.
				boolean isReady = (muxOffsets.id2 & 4L) <= 0L ? false : true;
				if (!isReady || !muxInput.isValid()) {
					if (audioSegments.size() > 0) {
						String firstPath = ((PlaybackInfo) audioSegments.get(0)).path;
					}

					throw new MediaFormatException(null);
				}

				// The Muxer gets the progress holder and the task's cancellation signal, and
				// returns the path it actually wrote. That returned path, not outputPath1, is the
				// one that gets scanned and handed on.
				Muxer media3 = new Muxer(progressHolder, cancellationSignal);
				String metadataSource = media3.mux(Collections.emptyList(),
						audioSegments, outputPath1, muxInput, muxOffsets);
				MyApplication.getInstance().getAppComponent().scanPath(metadataSource);
				File resultFile = new File(metadataSource);
				// The source item and the finished file go to BackgroundRunner.post together with
				// this task.
				BackgroundRunner.post(new m_2(this, sourceItem, resultFile, 29));
				break;
			}
			default: {
				String absolutePath = sourceItem.file.getAbsolutePath();
				String playlistName = PlaylistFiles.mpdPlaylistName;
				// Merge mode expects a playlist folder with both video_segments and audio_segments
				// present.
				List videoSegments = PlaylistFiles.collectSegments("video_seg_", new File(absolutePath, "video_segments").listFiles(new FileNameFilter(3)));
				List audioSegments = PlaylistFiles.collectSegments("audio_seg_", new File(absolutePath, "audio_segments").listFiles(new FileNameFilter(2)));
				LongPair muxOffsets = this.readMuxConfig(absolutePath);
                // The sizes of all segments are added up before merging. For example, 300 MB of
                // video segments and 50 MB of audio segments require 350 MB free at the folder's
                // location.
                long totalRequiredSize = 0L;
				for (PlaybackInfo segment : (List<PlaybackInfo>) videoSegments) {
					totalRequiredSize += segment.toFile().length();
				}
				for (PlaybackInfo segment : (List<PlaybackInfo>) audioSegments) {
					totalRequiredSize += segment.toFile().length();
				}

				MediaUtils.checkAvailableSpace(totalRequiredSize, absolutePath);

				TypedHolder progressHolder = new TypedHolder(22, this, sourceItem, false);
				MultiTypeHelper mergeRunner = new MultiTypeHelper(10, progressHolder, cancellationSignal);
				String mimeType = PlaylistFiles.mediaExtension(videoSegments, audioSegments);
				File outputFile = MimeTypes.uniqueFile(MimeTypes.getParentPath(absolutePath), MimeTypes.withExtension(MimeTypes.getBaseName(absolutePath) + "_merge", mimeType));
                String videoOutputPath = outputFile.getAbsolutePath();
				// The merger writes to the unique "_merge" path and returns the final path, which
				// is scanned and then posted in the same way as in mode 0.
				String videoOutputPath2 = mergeRunner.mux(videoSegments, audioSegments,
						videoOutputPath, muxOffsets);
				MyApplication.getInstance().getAppComponent().scanPath(videoOutputPath2);
				File resultFile = new File(videoOutputPath2);
				BackgroundRunner.post(new m_2(this, sourceItem, resultFile, 29));
				break;
			}
		}
	}

	@Override
	public final java.lang.Object doInBackground(java.lang.Object[] objArr) {
		// Stays null when every item succeeds or the run is cancelled. Otherwise it holds the
		// failing item and its exception.
		Object failure = null;
		List sourceItems = this.items;
		int i = 0;
		while (i < sourceItems.size()) {
			// Cancellation is checked only between items. Stopping inside an item depends on
			// cancelSignal, which is passed into processItem.
			if (this.isCancelled()) {
				break;
			}
			try {
				// Resets the dialog to 0 of 100 and shows the current file name before each item
				// starts.
				publishItemProgress((MediaFile) sourceItems.get(i), 0, 100);
				processItem((MediaFile) sourceItems.get(i), cancelSignal);
				// The index advances only after an item succeeds, so the catch block can still
				// read the failing item at index i.
				++i;
			} catch (Exception e) {
				AnalyticsReporter.logError(e);
				MediaFile mediaFile1 = (MediaFile) sourceItems.get(i);
				failure = new SourceGroup(mediaFile1, e);
				// The first failure ends the loop, and the items after it are not processed.
				break;
			}
		}
		return failure;
	}

	public abstract void onFinished();

	@Override  // android.os.AsyncTask
	public final void onCancelled() {
		if (this.activityRef.get() != null) {
			this.onFinished();
			((AlertDialog) this.dialogViews.dialog).dismiss();
		}
	}

	@Override  // android.os.AsyncTask
	public final void onPostExecute(Object o) {
		SourceGroup result = (SourceGroup) o;
		if(this.activityRef.get() != null) {
			if(result != null) {
				MediaFile mediaFile = (MediaFile)result.first;
				Exception error = (Exception)result.second;
				boolean shouldReport = true;
				// Mode 0 reports every error. Other modes send a CancelException's message
				// straight to d_2.C0 instead of through reportError.
				switch(this.mode) {
					case 0: {
						this.reportError(mediaFile, error);
						mediaFile.file.getName();
						error.getMessage();
						break;
					}
					default: {
						if(error instanceof CancelException) {
							shouldReport = false;
						}

						if(shouldReport) {
							this.reportError(mediaFile, error);
						}
						else {
							Reference a = this.activityRef;
							com.bumptech.glide.d_2.C0(((Context)a.get()), 1, error.getMessage());
						}

						mediaFile.file.getName();
						error.getMessage();
						break;
					}
				}
			}

			this.onFinished();
			((AlertDialog)this.dialogViews.dialog).dismiss();
		}
	}

	@Override  // android.os.AsyncTask
	public final void onPreExecute() {
		// Requires a non-empty items list, because the first item's name fills the dialog before
		// any progress arrives.
		String fileName = ((MediaFile)this.items.get(0)).file.getName();
		DialogViews dialogViews = this.dialogViews;
		((TextView) dialogViews.filename).setText(fileName);
		((AlertDialog)dialogViews.dialog).show();
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onProgressUpdate(Object[] varg) {
		// Only the first update of each batch is used. Its second element is the two-int array
		// built by publishItemProgress, holding progress then max.
		SourceGroup[] updates = (SourceGroup[])varg;
		if(this.activityRef.get() != null) {
			String filename = ((MediaFile) updates[0].first).file.getName();
			DialogViews dialogViews = this.dialogViews;
			((TextView) dialogViews.filename).setText(filename);
			int progress = ((int[])updates[0].second)[0];
			int max = ((int[])updates[0].second)[1];
			// A positive max shows a percentage on the donut and hides the counter text, which is
			// the branch publishItemProgress(item, 0, 100) takes. With no max, a positive progress
			// is shown as a raw number instead.
			if(max > 0) {
				((DonutProgress) dialogViews.progress).setMax(100);
				((DonutProgress) dialogViews.progress).setProgress(ProgressCalc.percent(progress, max));
				((TextView) dialogViews.indeterminate).setVisibility(8);
			}
			else if(progress > 0) {
				((TextView) dialogViews.indeterminate).setText(Integer.toString(progress));
				((TextView) dialogViews.indeterminate).setVisibility(0);
			}
		}
	}

	// Reads the mux flags stored next to the segments; falls back to (5, 1) when missing or unreadable.
	public final LongPair readMuxConfig(String folderPath) {
		String playlistName = PlaylistFiles.mpdPlaylistName;
		// mux_config lives inside the segment folder that is passed in.
		String configPath = new File(folderPath, "mux_config").getAbsolutePath();
		try (FileInputStream fileInputStream = new FileInputStream(configPath)){
			try {
				DataInputStream configReader = new DataInputStream(fileInputStream);
				// The first long acts as a format marker. Any value other than 1 gives the
				// fallback pair without reading further.
				if (configReader.readLong() != 1L) {
					return new LongPair(5L, 1L);
				}
				// The next two longs become the pair in file order. A file too short to hold them
				// throws an IOException, which is logged below and falls back.
				return new LongPair(configReader.readLong(), configReader.readLong());
			}
			catch(IOException e) {
				AnalyticsReporter.logError(e);
				e.getMessage();
				return new LongPair(5L, 1L);
			}
		}
		catch(IOException e) {
			// A missing file, or a failure while opening or closing it, lands here and falls back
			// without logging.
			return new LongPair(5L, 1L);
		}
	}

	public final void reportError(MediaFile sourceItem, Exception error) {
		Reference activityRef = this.activityRef;
		String name = sourceItem.file.getName();
		// The checks run in this order, so the first matching exception type decides the message.
		// MediaFormatException passes on its own mimeType, while UnsupportedFormatException passes
		// an empty one.
		if (error instanceof MediaFormatException) {
			reportUnsupportedFormat(name, ((MediaFormatException) error).mimeType);
		} else if (error instanceof UnsupportedFormatException) {
			reportUnsupportedFormat(name, "");
		} else if (error instanceof IOException) {
			String errMsg = android.support.v4.media.session.b_2.I(R.string.genericFileError, error.getMessage());
			Context ctx = (Context) activityRef.get();
			com.bumptech.glide.d_2.C0(ctx, 1, errMsg);
		} else {
			String errMsg = android.support.v4.media.session.b_2.I(R.string.genericError, error.getMessage());
			Context ctx = (Context) activityRef.get();
			com.bumptech.glide.d_2.C0(ctx, 1, errMsg);
		}
	}

	public final void publishItemProgress(MediaFile sourceItem, int current, int total) {
		// Index 0 holds current and index 1 holds total, which is the layout onProgressUpdate
		// reads.
		int[] progress = new int[2];
		progress[0] = current;
		progress[1] = total;
		publishProgress(new SourceGroup[]{new SourceGroup(sourceItem, progress)});
	}

	public final void reportUnsupportedFormat(String filename, String mimeType) {
		String errMsg;
		// With more than one item queued, the message also names the file, so the user can tell
		// which one failed.
		if(this.items.size() > 1) {
			errMsg = android.support.v4.media.session.b_2.I(R.string.fileViewContainerUnsupportedFormatMultipleFilesErrorMsg, mimeType, filename);
		}
		else {
			errMsg = android.support.v4.media.session.b_2.I(R.string.fileViewContainerUnsupportedFormatErrorMsg, mimeType);
		}

		com.bumptech.glide.d_2.C0(((Context)this.activityRef.get()), 1, errMsg);
	}
}
