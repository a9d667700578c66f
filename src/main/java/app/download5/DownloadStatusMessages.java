/*
 * Holds localized download status labels, each resolved once from a string resource by b_2.H when
 * the class is initialized.
 */
package app.download5;

import valnonix.apps.vd.R;

public abstract class DownloadStatusMessages {

    public static final String failedStatus = android.support.v4.media.session.b_2.H(R.string.downloadFailed);
    public static final String pausedStatus = android.support.v4.media.session.b_2.H(R.string.downloadPaused);
    public static final String pendingStatus = android.support.v4.media.session.b_2.H(R.string.downloadPending);
    public static final String runningStatus = android.support.v4.media.session.b_2.H(R.string.downloadRunning);
    public static final String successfulStatus = android.support.v4.media.session.b_2.H(R.string.downloadSuccessful);

    /**
     * These two sub-status strings come from resources named under the running status: one for the
     * preparing step and one for the merging step.
     */
    public static final String preparingDownloadStatus = android.support.v4.media.session.b_2.H(R.string.downloadSubStatusRunningPreparingDownload);
    public static final String mergingFilesStatus = android.support.v4.media.session.b_2.H(R.string.downloadSubStatusRunningMergingFiles);
}
