/*
 * Binds a regular download's DownloadTask to its list row. bindItem sets the name, delegates to
 * bindStatus and tags the more-actions button with the download id for the popup listener.
 * bindStatus fills the second status line (size or file count, plus speed), then the first (state
 * and ETA), the error line and the donut progress. It reads file counts from the repository
 * returned by AdblockEngine.getFileRepository. DownloadListAdapter.onCreateViewHolder fills the
 * view fields, and they must be set before any bind.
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
import app.download5.DownloadStatusMessages;
import app.media7.ProgressCalc;
import app.util3.CommonUtils;

import com.bumptech.glide.c_2;
import com.github.lzyzsd.circleprogress.DonutProgress;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import valnonix.apps.vd.R;

import storage.AdblockEngine;
import storage.DownloadFileRepository;

import units.ByteUnit;

public final class DownloadViewHolder extends BaseDownloadViewHolder {
    public TextView nameText;
    public View status1Layout;
    public TextView stateText;
    public View stateSeparator;
    public TextView etaText;
    public View status2Layout;
    public TextView downloadedText;
    public View downloadedSeparator;
    public TextView speedText;
    public ImageView speedArrow;
    public TextView errorText;
    public DonutProgress progressBar;
    public View moreActionsButton;
    
    public DownloadViewHolder(@NonNull View itemView) {
        super(itemView);
    }
    
    @Override
    public final void bindItem(@NonNull DownloadTask item) {
        nameText.setText(item.urlHash);
        bindStatus(item);
        // MoreActionsClickListener reads this tag back as a Long to find the task when the menu
        // opens.
        moreActionsButton.setTag(item.downloadId);
    }
    
    @Override
    public final void bindStatus(@NonNull DownloadTask item) {
        // The size-and-speed line is hidden for failed tasks and for a running task with error
        // code 4, which the state switch below labels as merging files when status is 1.
        if (item.isFailed()) {
            status2Layout.setVisibility(View.GONE);
        } else if (item.isRunning() && item.errorCode == 4) {
            status2Layout.setVisibility(View.GONE);
        } else {
            // Only a placeholder; every branch below overwrites dataSize before it is shown.
            String dataSize = DownloadStatusMessages.failedStatus;
            String rate = "";
            // Speed appears only while isWaiting and is taken from createdAt; for any other task
            // rate stays empty, which also hides the speed arrow.
            if (item.isWaiting()) {
                long speed = item.createdAt;
                String speedSuffix = b_2.H(R.string.secondSiUnit);
                ByteUnit byteUnit = ByteUnit.MEGA_BYTE;
                
                // Integer division picks the unit. A speed of at least one full mega unit shows
                // one decimal in megabytes; anything less is truncated to whole kilobytes, so a
                // speed under one kilobyte reads 0.
                if ((speed / byteUnit.size) > 0) {
                    dataSize = String.format("%.1f %s/%s", Double.valueOf((double) speed / byteUnit.size),
                            byteUnit.suffix, speedSuffix);
                } else {
                    byteUnit = ByteUnit.KILO_BYTE;
                    dataSize = String.format("%d %s/%s", speed / byteUnit.size, byteUnit.suffix, speedSuffix);
                }
                
                rate = dataSize;
            }
            
            status2Layout.setVisibility(View.VISIBLE);
            DownloadFileRepository adapter = AdblockEngine.getFileRepository();

            // Tasks the repository knows show completed/total files from the first two entries of
            // countCompleted, ahead of any byte sizes.
            if (adapter.contains(item.downloadId)) {
                long[] progress = adapter.countCompleted(item.downloadId);
                dataSize = String.format(
                        Locale.getDefault(),
                        "%d/%d %s",
                        progress[0],
                        progress[1],
                        b_2.H(R.string.filesTxt)
                );
            } else if (item.hasTotalSize()) {
                // The unit is chosen from the total, so downloaded and total share one unit and
                // the suffix is written once, after the total.
                ByteUnit totalUnit = AbstractEncoder.getByteUnit(item.totalSize);
                String total = AbstractEncoder.formatSize(item.updatedAt, totalUnit, true);
                String formattedTotal = AbstractEncoder.formatSize(item.totalSize, totalUnit, true) +
                        totalUnit.suffix;
                dataSize = total + " / " + formattedTotal;
            } else {
                dataSize = ListUtils.concat(
                        AbstractEncoder.formatSize(item.updatedAt, AbstractEncoder.getByteUnit(item.updatedAt), true),
                        AbstractEncoder.getByteUnit(item.updatedAt).suffix);
            }
            
            downloadedText.setText(dataSize);
            downloadedSeparator.setVisibility(item.isRunning() ? View.VISIBLE : View.GONE);
            speedText.setText(rate);
            speedArrow.setVisibility(rate.isEmpty() ? View.GONE : View.VISIBLE);
            
            speedArrow.setImageResource(R.drawable.ic_arrow_download_black_24dp);
        }
        
        if (item.isFailed()) {
            status1Layout.setVisibility(View.GONE);
        } else {
            // The ETA needs both a waiting task and a known total; otherwise the ETA and its
            // separator are hidden.
            boolean showEta = item.isWaiting() && item.hasTotalSize();
            status1Layout.setVisibility(View.VISIBLE);
            String state;
            
            switch (item.status) {
                case 1:
                    switch (item.errorCode) {
                        case 4:
                            state = DownloadStatusMessages.mergingFilesStatus;
                            break;
                        case 1:
                            state = DownloadStatusMessages.preparingDownloadStatus;
                            break;
                        default:
                            state = DownloadStatusMessages.runningStatus;
                            break;
                    }
                    break;
                case 2:
                    state = DownloadStatusMessages.pausedStatus;
                    break;
                case 3:
                    state = DownloadStatusMessages.successfulStatus;
                    break;
                case 0:
                    state = DownloadStatusMessages.pendingStatus;
                    break;
                // Any status outside 0 to 3 falls back to the failed label.
                default:
                    state = DownloadStatusMessages.failedStatus;
                    break;
            }
            
            stateText.setText(state);
            stateSeparator.setVisibility(showEta ? View.VISIBLE : View.GONE);
            etaText.setVisibility(showEta ? View.VISIBLE : View.GONE);
            if (item.isWaiting()) {
                // Remaining time is (totalSize - updatedAt) / createdAt, with createdAt as the
                // speed. For example, a total of 1000 with 400 done at a speed of 200 gives 3 for
                // formatDuration. A zero or negative speed, or no total, shows ∞.
                String remainingText = item.createdAt <= 0 || !item.hasTotalSize() ? "∞" :
                        CommonUtils.formatDuration((item.createdAt > 0) ?
                                (item.totalSize - item.updatedAt) / item.createdAt : 0);
                etaText.setText(remainingText);
            } else {
                etaText.setText("∞");
            }
        }
        
        String failedStatus = DownloadStatusMessages.failedStatus;

        // The error text is built for every task but is shown only when the task has failed.
        String hexColor = b_2.I(
                R.string.downloadErrorMsgPrefix,
                DownloadErrorMessages.errorMessageForCode(item.errorCode)
        );
        
        if (item.isFailed()) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(hexColor);
        } else {
            errorText.setVisibility(View.GONE);
        }
        
        // Status 0 and 2 share the paused colour; a status without a case keeps progress_default.
        int progressColorResId = R.color.progress_default;
        switch (item.status) {
            case 1:
                progressColorResId = R.color.progress_running;
                break;
            case 0:
            case 2:
                progressColorResId = R.color.progress_paused;
                break;
            case 3:
                progressColorResId = R.color.progress_finished;
                break;
            case 4:
                progressColorResId = R.color.progress_error;
                break;
        }
        
        int[] progress;
        // Progress is computed from the task only when it has a total size, a timestamp or a
        // repository entry; otherwise both values are 0.
        if (item.hasTotalSize() || item.hasTimestamp() ||
                AdblockEngine.getFileRepository().contains(item.downloadId)) {
            progress = c_2.x(item);
        } else {
            progress = new int[]{0, 0};
        }
        
        progressBar.setMax(100);
        progressBar.setProgress(ProgressCalc.percent(progress[0], progress[1]));
        progressBar.setFinishedStrokeColor(ContextCompat.getColor(progressBar.getContext(), progressColorResId));
    }
}
