package androidx.recyclerview.widget;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import app.dialog3.ItemSelectionHandler;
import app.download.DownloadItem;
import app.download.DownloadLauncher;
import app.download4.DownloadIntentFactory;
import app.data.DownloadTask;
import app.media7.MediaUtils;
import choice.MediaSelectionCallback;
import formatting.StringFormatter;
import storage.AdblockEngine;
import stream.Filter;
import stream.FilterOption;
import text.Analytics;
import valnonix.apps.vd.R;
import valnonix.apps.vd.downloadmanager.job.OnBatteryChargedJob;
import valnonix.apps.vd.downloadmanager.service.DownloadService;

/**
 * Two roles of the app kept under this name.
 * <p>
 * The battery job of the download service (DownloadService builds it): a_5 the intent factory
 * that re-sends download commands, b the id of the running battery job (-1 for none), c the
 * service, d its job finisher, e the battery-changed receiver, f the power connect receiver.
 * While the battery is low and unplugged, downloads stop with error 2005 and a job is scheduled
 * that runs once the battery is no longer low; when power is fine again those downloads resume.
 * <p>
 * The stream choice of an HLS master playlist (DownloadActions builds it): a_5 the streams chosen
 * so far, b the number of video streams, c the activity, d the download item, e the parsed
 * streams, f the launcher that starts the download once the choice is complete.
 */
public final class b_2 {

    /** JobScheduler id of the battery job; the job reports it as SCHEDULED_JOB_ID_PARAM. */
    public static final int BATTERY_JOB_ID = 1;

    public Object a_5;
    public int b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    /** The battery went low while unplugged: wait for the battery job before resuming. */
    public void q() {
        v();
    }

    /**
     * Power is fine again: every download that stopped because of the low battery (error 2005)
     * and still has its data is resumed.
     */
    public void u() {
        DownloadIntentFactory factory = (DownloadIntentFactory) this.a_5;
        for (DownloadTask download : (ArrayList<DownloadTask>) DownloadService.getActiveDownloads()) {
            if (download.isFailed() && download.errorCode == 2005 && AdblockEngine.getDownloadRepository().isComplete(download)) {
                factory.dispatch(factory.createDownloadIntent("DOWNLOAD_RESUME_WITHOUT_RESPONSE_INTERNAL_IND", download));
            }
        }
    }

    /**
     * Schedules the battery job (API 26 and up) that starts once the battery is no longer low,
     * unless it is already pending.
     */
    public void v() {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        Context context = (Context) this.c;
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null || scheduler.getPendingJob(BATTERY_JOB_ID) != null) {
            return;
        }
        JobInfo job = new JobInfo.Builder(BATTERY_JOB_ID, new ComponentName(context, OnBatteryChargedJob.class))
                .setRequiresBatteryNotLow(true)
                .build();
        scheduler.schedule(job);
    }

    /**
     * Offers the given streams for the next step of the choice. With none left the download starts
     * with what is chosen; a single one is taken without asking.
     */
    public void z(List streams) {
        ArrayList chosen = (ArrayList) this.a_5;
        DownloadItem downloadItem = (DownloadItem) this.d;
        if (streams.size() <= 1) {
            if (streams.size() == 1) {
                chosen.add(streams.get(0));
            }
            ((DownloadLauncher) this.f).owner.playWithList(downloadItem, chosen);
            return;
        }
        Activity activity = (Activity) this.c;
        StringFormatter formatter = new StringFormatter(activity, 4);
        ArrayList<FilterOption> options = new ArrayList<>(streams.size());
        for (Filter stream : (List<Filter>) streams) {
            StringBuilder label = new StringBuilder(128);
            if (stream.hasResolution()) {
                Analytics.appendPart(label, stream.height + "p");
            }
            Analytics.appendDetails(label, stream, false, false);
            if (label.length() == 0) {
                Analytics.appendPart(label, formatter.format(stream.info.bandwidth));
            }
            options.add(new FilterOption(label.toString(), stream));
        }
        CharSequence[] entries = new CharSequence[options.size()];
        for (int i = 0; i < options.size(); i++) {
            entries[i] = options.get(i).label;
        }
        ItemSelectionHandler listener = new ItemSelectionHandler(options, false, new MediaSelectionCallback(this, 0), 0);
        MediaUtils.showSelectMediaDialog(activity, R.string.selectMediaListDialogTitle, downloadItem.icon, entries, listener).show();
    }
}
