package jobs;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import app.data.DownloadTask;
import app.download4.DownloadIntentFactory;
import app.util.ContextUtils;
import com.applovin.impl.h8_2;
import app.settings.AppSettings;
import storage.AdblockEngine;
import valnonix.apps.vd.downloadmanager.job.OnConnectionAvailableJob;
import valnonix.apps.vd.downloadmanager.service.DownloadService;

/**
 * The download service's wait for a usable connection. While the connection the download
 * interface setting asks for (Wi-Fi only, or any) is missing, downloads stop with error 2004 and
 * the connectivity job (OnConnectionAvailableJob) is scheduled to run once such a network is up;
 * when it is, those downloads resume. Fields as DownloadService sets them: timeSettings (the
 * JobTimeSettings with the last seen Wi-Fi and mobile state), jobId (the running job's id, -1 for
 * none), jobFinisher, connectivityReceiver, service, alarmWrapper (the AlarmManager) and restarter
 * (the intent factory that re-sends download commands).
 */
public final class DownloadJob {

    public Object timeSettings;
    public int jobId;
    public Object jobFinisher;
    public Object connectivityReceiver;
    public Object service;
    public Object alarmWrapper;
    public Object restarter;

    /** A download stopped for want of a usable connection: wait for one. */
    public void clearState() {
        scheduleJob(false);
    }

    /**
     * No usable connection now: schedule the connectivity job. connectionLost says a network in
     * use went away; the job is then scheduled anew even if one is pending, so its network
     * constraint follows the current setting.
     */
    public void setNetworkState(boolean connectionLost) {
        scheduleJob(connectionLost);
    }

    /** Checks the connection again and acts on what it finds. */
    public void refreshNetworkState() {
        if (ContextUtils.isDownloadInterfaceEnabled()) {
            onConnected();
        } else {
            setNetworkState(false);
        }
    }

    /**
     * A usable connection is there: every download that stopped for want of one (error 2004) and
     * still has its data resumes.
     */
    public void onConnected() {
        DownloadIntentFactory factory = (DownloadIntentFactory) this.restarter;
        for (DownloadTask download : (ArrayList<DownloadTask>) DownloadService.getActiveDownloads()) {
            if (download.isFailed() && download.errorCode == 2004 && AdblockEngine.getDownloadRepository().isComplete(download)) {
                factory.dispatch(factory.createDownloadIntent("DOWNLOAD_RESUME_WITHOUT_RESPONSE_INTERNAL_IND", download));
            }
        }
    }

    /**
     * The system ended the service's foreground time: the service stops, and the connectivity job
     * brings it back to resume the downloads once it may run again.
     */
    public void handleTimeout() {
        scheduleJob(true);
        ((DownloadService) this.service).stopSelf();
    }

    private void scheduleJob(boolean replace) {
        if (Build.VERSION.SDK_INT < 24) {
            return;
        }
        Context context = (Context) this.service;
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        int id = OnConnectionAvailableJob.DEFAULT_JOB_ID;
        if (!replace && scheduler.getPendingJob(id) != null) {
            return;
        }
        int mode = 1;
        try {
            mode = h8_2.A(AppSettings.preferences.getStringPref("downloadInterface", ""));
        } catch (Exception ignored) {
        }
        JobInfo job = new JobInfo.Builder(id, new ComponentName(context, OnConnectionAvailableJob.class))
                .setRequiredNetworkType(mode == 1 ? JobInfo.NETWORK_TYPE_UNMETERED : JobInfo.NETWORK_TYPE_ANY)
                .build();
        scheduler.schedule(job);
    }
}
