/*
 * Finishes a scheduled job when a broadcast for it arrives. The broadcast's SCHEDULED_JOB_ID_PARAM
 * extra must match the job id in params. Then the job is reported finished without rescheduling,
 * and the service's stored finishedReceiver is unregistered and cleared. jobType picks which of
 * two JobService classes service is cast to.
 */
package app.job;

import app.App;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import valnonix.apps.vd.downloadmanager.job.OnBatteryChargedJob;
import valnonix.apps.vd.downloadmanager.job.OnConnectionAvailableJob;

public final class JobFinishReceiver extends BroadcastReceiver {
    public final JobService service;
    public final JobParameters params;
    /**
     * 0 casts service to OnBatteryChargedJob and every other value casts it to
     * OnConnectionAvailableJob, so service must be of the matching class or the cast throws
     * ClassCastException.
     */
    public final int jobType;

    /**
     * @param jobType 0 = {@link OnBatteryChargedJob}, otherwise {@link OnConnectionAvailableJob}
     */
    public JobFinishReceiver(JobService service, JobParameters params, int jobType) {
        this.jobType = jobType;
        this.service = service;
        this.params = params;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JobService service = this.service;
        int jobType = this.jobType;
        int scheduledId;
        int defaultJobId;

        switch (jobType) {
            default:
                Intent finishIntent = intent;

                Bundle finishExtras = finishIntent.getExtras();
                scheduledId = finishExtras.getInt("SCHEDULED_JOB_ID_PARAM", -1);
                break;
            case 0:
                Intent intent1 = intent;

                Bundle extras1 = intent1.getExtras();
                scheduledId = extras1.getInt("SCHEDULED_JOB_ID_PARAM", -1);
        }

        JobParameters params = this.params;
        // A missing extra reads as -1, so a broadcast without it finishes nothing unless the job
        // id is itself -1; for example extra 42 against job id 42 goes on, while 41 returns here.
        if (scheduledId != params.getJobId()) {
            return;
        }
        switch (jobType) {
            default:
                defaultJobId = OnConnectionAvailableJob.DEFAULT_JOB_ID;
                break;
            case 0:
                defaultJobId = OnBatteryChargedJob.DEFAULT_JOB_ID;
        }
        switch (jobType) {
            default:
                OnConnectionAvailableJob onConnectionAvailableJob = (OnConnectionAvailableJob) service;

                OnConnectionAvailableJob finishJob = onConnectionAvailableJob;
                JobParameters finishParams = params;
                // false asks the scheduler not to reschedule this job.
                finishJob.jobFinished(finishParams, false);

                defaultJobId = OnConnectionAvailableJob.DEFAULT_JOB_ID;
                // Clearing the field after unregistering means a later finish finds null and skips
                // the unregister call.
                JobFinishReceiver finishReceiver = finishJob.finishedReceiver;
                if (finishReceiver != null) {
                    App.unregisterLocalReceiver(finishReceiver);
                    finishJob.finishedReceiver = null;
                }
                return;
            case 0:
                OnBatteryChargedJob onBatteryChargedJob = (OnBatteryChargedJob) service;

                OnBatteryChargedJob finishJob2 = onBatteryChargedJob;
                JobParameters finishParams2 = params;
                // Same steps as the other branch, for the battery-charged job.
                finishJob2.jobFinished(finishParams2, false);

                defaultJobId = OnBatteryChargedJob.DEFAULT_JOB_ID;
                JobFinishReceiver finishReceiver2 = finishJob2.finishedReceiver;
                if (finishReceiver2 != null) {
                    App.unregisterLocalReceiver(finishReceiver2);
                    finishJob2.finishedReceiver = null;
                }

        }
    }
}
