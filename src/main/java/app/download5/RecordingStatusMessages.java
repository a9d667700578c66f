/*
 * Holds localized status labels for recordings. Each label is resolved once from a string resource
 * by b_2.H when the class is initialized, covering the main states and the sub-steps of the
 * running state.
 */
package app.download5;

import valnonix.apps.vd.R;

public abstract class RecordingStatusMessages {

    public static final String recordingFailed = android.support.v4.media.session.b_2.H(R.string.recordingFailed);
    public static final String recordingPending = android.support.v4.media.session.b_2.H(R.string.recordingPending);
    public static final String recordingRunning = android.support.v4.media.session.b_2.H(R.string.recordingRunning);
    public static final String recordingSuccessful = android.support.v4.media.session.b_2.H(R.string.recordingSuccessful);

    /**
     * These are sub-status strings for the running state, named in their resource ids for
     * preparing, waiting for the stream, finishing, and merging files.
     */
    public static final String preparingRecording = android.support.v4.media.session.b_2.H(R.string.recordingSubStatusRunningPreparingRecording);
    public static final String waitingForStream = android.support.v4.media.session.b_2.H(R.string.recordingSubStatusRunningWaitingForStream);
    public static final String finishingRecording = android.support.v4.media.session.b_2.H(R.string.recordingSubStatusRunningFinishingRecording);
    public static final String mergingFiles = android.support.v4.media.session.b_2.H(R.string.recordingSubStatusRunningMergingFiles);
}
