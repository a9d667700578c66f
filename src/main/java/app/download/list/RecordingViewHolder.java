/*
 * Binds a recording-type DownloadTask to its row, in the same way as DownloadViewHolder. It shows
 * the recorded size and elapsed time instead of speed and ETA, and a timer from limit next to the
 * state. The donut appears only when the task has a timestamp. bindItem sets the name, calls
 * bindStatus and tags the more-actions button with the download id for MoreActionsClickListener.
 */
package app.download.list;

import android.support.v4.media.session.b_2;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import lists.ListUtils;
import app.core.AbstractEncoder;
import app.data.DownloadTask;
import app.download5.DownloadErrorMessages;
import app.download5.RecordingStatusMessages;
import app.media7.ProgressCalc;
import app.util3.CommonUtils;

import com.github.lzyzsd.circleprogress.DonutProgress;

import valnonix.apps.vd.R;

public final class RecordingViewHolder extends BaseDownloadViewHolder {
    public TextView nameText;
    public View status1Layout;
    public TextView stateText;
    public View stateSeparator;
    public TextView stateTimerText;
    public TextView downloadedText;
    public View status2Layout;
    public TextView timeProgressText;
    public TextView errorText;
    public ImageView progressIcon;
    public DonutProgress auxProgressBar;
    public View moreActionsButton;
    
    public RecordingViewHolder(@NonNull View itemView) {
        super(itemView);
    }
    
    @Override
    public final void bindItem(@NonNull DownloadTask item) {
        nameText.setText(item.urlHash);
        bindStatus(item);
        moreActionsButton.setTag(item.downloadId);
    }
    
    @Override
    public final void bindStatus(@NonNull DownloadTask item) {
        String failedStatus;
        
        // Same rule as for downloads: the size line is hidden for failed tasks and for running
        // tasks with error code 4.
        if (item.isFailed()) {
            status2Layout.setVisibility(View.GONE);
        } else if (item.isRunning() && item.errorCode == 4) {
            status2Layout.setVisibility(View.GONE);
        } else {
            status2Layout.setVisibility(View.VISIBLE);
            failedStatus = RecordingStatusMessages.recordingFailed;
            String dataSize = ListUtils.concat(
                    AbstractEncoder.formatSize(item.updatedAt, AbstractEncoder.getByteUnit(item.updatedAt), true),
                    AbstractEncoder.getByteUnit(item.updatedAt).suffix);
            downloadedText.setText(dataSize);
            // The elapsed time shown next to the size comes from lastAttemptAt through
            // formatDuration.
            String timeProgress = CommonUtils.formatDuration(item.lastAttemptAt);
            timeProgressText.setText(timeProgress);
        }
        
        if (item.isFailed()) {
            status1Layout.setVisibility(View.GONE);
        } else {
            long limit = item.limit;
            // The timer shows only while the task is running with error code 2 (the
            // recording-running sub-state) and a limit other than -1; its text is set even when
            // hidden.
            boolean showStateTimer = item.isRunning() && item.errorCode == 2 && limit != -1;
            status1Layout.setVisibility(View.VISIBLE);
            failedStatus = RecordingStatusMessages.recordingFailed;
            String state;
            // There is no paused label here; any status other than 0, 1 or 3 reads as
            // recordingFailed.
            switch (item.status) {
                case 1:
                    switch (item.errorCode) {
                        case 4:
                            state = RecordingStatusMessages.mergingFiles;
                            break;
                        case 1:
                            state = RecordingStatusMessages.preparingRecording;
                            break;
                        case 3:
                            state = RecordingStatusMessages.finishingRecording;
                            break;
                        case 2:
                            state = RecordingStatusMessages.recordingRunning;
                            break;
                        default:
                            state = RecordingStatusMessages.waitingForStream;
                            break;
                    }
                    break;
                case 3:
                    state = RecordingStatusMessages.recordingSuccessful;
                    break;
                case 0:
                    state = RecordingStatusMessages.recordingPending;
                    break;
                default:
                    state = RecordingStatusMessages.recordingFailed;
                    break;
            }
            
            stateText.setText(state);
            stateSeparator.setVisibility(showStateTimer ? View.VISIBLE : View.GONE);
            stateTimerText.setVisibility(showStateTimer ? View.VISIBLE : View.GONE);
            stateTimerText.setText(CommonUtils.formatDuration(limit));
        }
        
        failedStatus = RecordingStatusMessages.recordingFailed;
        String error = b_2.I(
                R.string.downloadErrorMsgPrefix,
                DownloadErrorMessages.errorMessageForCode(item.errorCode)
        );
        
        if (item.isFailed()) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(error);
        } else {
            errorText.setVisibility(View.GONE);
        }

        // With a timestamp, expiresAt is measured against a fixed total of 1000000 and passed
        // through toIntPair before percent. Without one, the icon replaces the donut, and the
        // donut's progress is reset from a 0/0 pair so a recycled row keeps no old value.
        if (item.hasTimestamp()) {
            progressIcon.setVisibility(View.GONE);
            auxProgressBar.setVisibility(View.VISIBLE);
            long[] progress = item.hasTimestamp() ? new long[] {item.expiresAt, 1000000L} : new long[] {0L, 0L};
            int[] progressParts = ProgressCalc.toIntPair(progress[0], progress[1]);
            auxProgressBar.setMax(100);
            auxProgressBar.setProgress(ProgressCalc.percent(progressParts[0], progressParts[1]));
        } else {
            progressIcon.setVisibility(View.VISIBLE);
            auxProgressBar.setVisibility(View.GONE);
            int[] progress = new int[] {0, 0};
            auxProgressBar.setMax(100);
            auxProgressBar.setProgress(ProgressCalc.percent(progress[0], progress[1]));
        }
    }
}
