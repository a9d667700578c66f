/*
 * Hands a scheduled job to DownloadService, tagged with job id 1. onStartJob registers a
 * JobFinishReceiver for DOWNLOAD_JOB_FINISHED_IND if none is held, then dispatches
 * DOWNLOAD_SCHEDULED_JOB_START_IND. Returning true tells JobScheduler the work continues after
 * onStartJob returns; a failed dispatch unregisters the receiver and returns false. onStopJob and
 * onDestroy both drop the receiver, and onStopJob also sends a shutdown intent.
 */
package valnonix.apps.vd.downloadmanager.job;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;

import app.download2.DownloadLauncher;

import app.App;

import app.job.JobFinishReceiver;

import valnonix.apps.vd.application.MyApplication;
import valnonix.apps.vd.downloadmanager.service.DownloadService;

public class OnBatteryChargedJob extends JobService {
    public static final int DEFAULT_JOB_ID = 0;
    public JobFinishReceiver finishedReceiver;

    @Override
    public final boolean onStartJob(JobParameters params) {
        // The null check keeps a single receiver registered if onStartJob runs again before it is
        // cleared.
        if (this.finishedReceiver == null) {
            JobFinishReceiver jobFinishReceiver = new JobFinishReceiver(this, params, 0);
            this.finishedReceiver = jobFinishReceiver;
            App.registerLocalReceiver(jobFinishReceiver, new IntentFilter("DOWNLOAD_JOB_FINISHED_IND"));
        }
        Intent startJobIntent = new Intent("DOWNLOAD_SCHEDULED_JOB_START_IND", null, MyApplication.getInstance(), DownloadService.class);
        // This job always sends id 1; OnConnectionAvailableJob uses the same actions with 0, so
        // this extra is what tells the two apart.
        startJobIntent.putExtra("SCHEDULED_JOB_ID_PARAM", 1);
        if (new DownloadLauncher().dispatch(startJobIntent)) {
            return true;
        }
        if (this.finishedReceiver == null) {
            return false;
        }
        App.unregisterLocalReceiver(this.finishedReceiver);
        this.finishedReceiver = null;
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        if (this.finishedReceiver != null) {
            App.unregisterLocalReceiver(this.finishedReceiver);
            this.finishedReceiver = null;
        }
        Intent stopJobIntent = new Intent("DOWNLOAD_SCHEDULED_JOB_SHUTDOWN_IND", null, MyApplication.getInstance(), DownloadService.class);
        stopJobIntent.putExtra("SCHEDULED_JOB_ID_PARAM", 1);
        new DownloadLauncher().dispatch(stopJobIntent);
        // Returning false tells JobScheduler not to reschedule the stopped job.
        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Also cleared here, because the service can be destroyed without onStopJob having run.
        if (this.finishedReceiver != null) {
            App.unregisterLocalReceiver(this.finishedReceiver);
            this.finishedReceiver = null;
        }
    }
}
