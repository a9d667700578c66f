/*
 * Runs a background thread that takes download command Intents from a blocking queue, maps each
 * Intent's action to an event code and handles it. The commands start, restart, pause, resume,
 * remove, stop and finish downloads, and others react to network, battery, scheduled-job and
 * notification-setting changes. Started downloads sit in activeDownloads until they are paused,
 * stopped or removed, then wait in retainedDownloads until their finish event clears them. The
 * hosting service is stopped only when both maps and the queue are empty. Stored state goes
 * through the download, M3U8 and DASH repositories, and most commands answer with a local
 * broadcast carrying a response status and the download id.
 */
package app.download6;

import a5.LocalBroadcasts;

import androidx.core.app.AlarmManagerCompat;
import holder.ContextHolder;

import a7.DownloadOrderComparator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import app.dash.DashPlaylistInfo;

import app.core.AbstractEncoder;

import app.settings.AppSettings;

import app.util.ContextUtils;

import app.tasks2.ActionRunnable;

import storage.AdblockEngine;
import storage.DownloadRepository;
import storage.MpegDashPlaylistRepository;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ig.ThrottleTimer;

import http.Request;

import locks.DbLock;

import text.Strings;

import jobs.DownloadJob;

import app.dialog3.AppShareDialogRules;
import app.dialog3.GoProDialogRules;
import app.dialog3.RateUsPrompt;

import valnonix.apps.vd.downloadmanager.job.OnBatteryChargedJob;
import valnonix.apps.vd.downloadmanager.job.OnConnectionAvailableJob;
import valnonix.apps.vd.downloadmanager.service.DownloadService;

import app.ads.bridge.AdBridge;

import app.support.ObjectWrapper;

import jobsettings.JobTimeSettings;

import pj.ActiveDownload;
import pj.DefaultActiveDownload;

import units.ByteUnit;

import rf.DownloadWorker;

import app.util3.CommonUtils;

import app.download4.DownloadIntentFactory;
import app.download4.PriorityResolver;

import app.analytics.AnalyticsReporter;

import app.core3.ResourceDispatcher;

import app.download5.DownloadErrorNames;

import queue.QueueStorage;

import app.analytics2.Analytics;

import app.data.ChannelRef;
import app.data.DownloadTask;
import app.data.NamePair;
import app.data.ProgressRecord;

import app.media6.MultiRoleHolder;

import flags.IntFlags;

import callbacks.AdapterCallback;

import app.storage.ProviderHolder;

import app.fetch.MultiTypeHandler;

import notify.DownloadNotifier;


/**
 * Intents placed on intentQueue are handled in batches by run, one after another, so within this
 * class each handler finishes before the next one begins.
 */
public final class DownloadDispatcher extends Thread {
    /**
     * Longest wait for one poll of intentQueue. When it runs out with nothing queued, run still
     * calls stopServiceIfIdle and rechecks the stop flag, so an idle thread wakes about once per
     * second.
     */
    public static final long POLL_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(1L);
    public static final long RETRY_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2L);
    /**
     * Maps download id to ActiveDownload for each download this dispatcher started and has not
     * detached. Its size is compared with the downloadMaxActiveDownloads preference to decide
     * whether one more download may start.
     */
    public HashMap activeDownloads;
    /**
     * Holds downloads moved out of activeDownloads by detachDownload until the finish event (case
     * 13) removes them. While anything is held here, stopServiceIfIdle leaves the service running.
     */
    public HashMap retainedDownloads;
    public QueueStorage responder;
    /**
     * Its timeSettings, service, alarmWrapper and jobId are read and written by the connection,
     * scheduled-job and server-error branches of run.
     */
    public DownloadJob connectionController;
    public ContextHolder networkChecker;
    /**
     * Receives u() or q() depending on AbstractEncoder.isUnpluggedAndLow(), and its field b holds
     * the battery job id, or -1 after that job stops.
     */
    public androidx.recyclerview.widget.b_2 batteryController;
    public DownloadNotifier notificationManager;
    /**
     * Its intentFactory is used in case 16 to dispatch resume intents for downloads that failed
     * with 2006.
     */
    public AdapterCallback statusReporter;
    public DownloadIntentFactory listener;
    /**
     * Command inbox for run; an empty queue is one of the three conditions stopServiceIfIdle
     * requires.
     */
    public LinkedBlockingQueue intentQueue;
    /**
     * Its target is cast to DownloadService when the service is stopped.
     */
    public MultiRoleHolder serviceHolder;
    /**
     * Set by interruption or by an InterruptedException during the poll. Once true it stays true,
     * and run returns at the top of its next iteration.
     */
    public boolean stopped;

    /**
     * Returns the ActiveDownload for the id, or null when the id is not active; in the null case
     * nothing is put into retainedDownloads. Taking the entry out of activeDownloads frees a slot
     * for startNextDownloads at once. Keeping it in retainedDownloads still holds off
     * stopServiceIfIdle until the finish event arrives.
     */
    public final ActiveDownload detachDownload(long downloadId) {
        ActiveDownload removed = (ActiveDownload) this.activeDownloads.get(downloadId);
        this.activeDownloads.remove(downloadId);
        if (removed != null) {
            this.retainedDownloads.put(downloadId, removed);
        }
        return removed;
    }

    /**
     * Runs three checks in fixed order, and each check that trips writes status 4 with its error
     * code to both the repository and the in-memory task. A later check overwrites an earlier one,
     * so a download that fails both the interface check and the battery check ends with 2005
     * (BATTERY_LOW), not 2004. The third check needs both no network and a url contained in the
     * provider. notifyCompletion runs whether or not any check tripped.
     */
    public final void validateDownload(DownloadTask download) {
        if (!ContextUtils.isDownloadInterfaceEnabled()) {
            AdblockEngine.getDownloadRepository().setStatusDetail(download.downloadId, 4, 2004);
            download.status = 4;
            download.errorCode = 2004;
            // After the 2004 mark (CONNECTION_LOST in the error-name switch below), the connection
            // controller's state is cleared; the battery branch calls v() on its controller in the
            // same way.
            this.connectionController.clearState();
        }
        if (AbstractEncoder.isUnpluggedAndLow()) {
            AdblockEngine.getDownloadRepository().setStatusDetail(download.downloadId, 4, 2005);
            download.status = 4;
            download.errorCode = 2005;
            this.batteryController.v();
        }
        if (!this.networkChecker.isNetworkAvailable() && ProviderHolder.getInstance().provider.contains(download.url)) {
            AdblockEngine.getDownloadRepository().setStatusDetail(download.downloadId, 4, 2006);
            download.status = 4;
            download.errorCode = 2006;
        }
        this.notificationManager.notifyCompletion(download);
    }

    /**
     * Works only when this dispatcher has no active download, so it never touches a download with
     * a live worker here. Waiting downloads from DownloadService.getActiveDownloads are either
     * failed or restarted, and completed ones are deleted from the repository.
     */
    public final void restoreDownloads() {
        if (this.activeDownloads.size() <= 0) {
            for (DownloadTask download : (ArrayList<DownloadTask>) DownloadService.getActiveDownloads()) {
                if (download.isWaiting()) {
                    if (!AdblockEngine.getDownloadRepository().isComplete(download)) {
                        // When the repository reports the waiting download as not complete, its
                        // files are removed on a separate thread. It is then marked status 4 with
                        // 1008, which the error switch names CANNOT_RESUME.
                        new RemoveDownloadFilesTask(this, download.downloadId, download.url).start();
                        AdblockEngine.getDownloadRepository().setStatusDetail(download.downloadId, 4, 1008);
                        download.status = 4;
                        download.errorCode = 1008;
                    } else {
                        // A complete waiting download is restarted only when the BigInteger
                        // obtained for its url is non-null and at least ByteUnit.MEGA_BYTE.size. A
                        // null or smaller value leaves the download as it is.
                        BigInteger contentLength = android.support.v4.media.session.b_2.C(download.url);
                        if (contentLength != null && contentLength.compareTo(BigInteger.valueOf(ByteUnit.MEGA_BYTE.size)) >= 0) {
                            restartDownload(download);
                        }
                    }
                } else if (download.isCompleted()) {
                    DownloadRepository repository = AdblockEngine.getDownloadRepository();
                    // The completed entry is removed while holding DbLock.lock.
                    synchronized (DbLock.lock) {
                        repository.remove(download.downloadId);
                    }
                }
            }
        }
    }

    /**
     * Resets status and error to 0 in the repository and the task, then clears the secondary
     * notification. validateDownload may set status 4 again right away. startNextDownloads then
     * starts this download if the sorted loop reaches it before stopping.
     */
    public final void restartDownload(DownloadTask download) {
        AdblockEngine.getDownloadRepository().setStatusOnly(0, download.downloadId);
        download.status = 0;
        download.errorCode = 0;
        long downloadId = download.downloadId;
        ((ObjectWrapper) this.notificationManager.notifier).cancelNotification((int) downloadId + 2000);
        validateDownload(download);
        startNextDownloads();
    }

    /**
     * Stops the service only when activeDownloads, retainedDownloads and intentQueue are all
     * empty.
     */
    public final void stopServiceIfIdle() {
        if (!(this.activeDownloads.size() > 0 || this.retainedDownloads.size() > 0 || this.intentQueue.size() > 0)) {
            DownloadService serviceContext = (DownloadService) this.serviceHolder.target;
            int unused = DownloadService.DEFAULT_ID;
            // Works under the service object's monitor. startId is set to null after stopSelf, so
            // a repeat call with no new start id does nothing.
            synchronized (serviceContext) {
                if (serviceContext.startId != null) {
                    serviceContext.stopSelf(serviceContext.startId.intValue());
                    serviceContext.startId = null;
                }
            }
        }
    }

    /**
     * Returns true only when a new ActiveDownload was created and its worker started. It returns
     * false for a task that is not pending, when the slot count is reached, or when the id is
     * already active. For example, with a limit of 3 and 3 entries in activeDownloads, a pending
     * task gets false and nothing changes.
     */
    public final boolean startDownload(DownloadTask download) {
        DefaultActiveDownload detached;
        if (!download.isPending()) {
            return false;
        }
        // Both limits are read from preferences on each call, with the AppSettings values as
        // fallback, so a changed setting takes effect at the next start attempt.
        if (this.activeDownloads.size() < AppSettings.preferences.getIntPref("downloadMaxActiveDownloads", AppSettings.downloadMaxActiveDownloads) && this.activeDownloads.get(download.downloadId) == null) {
            int i = DefaultActiveDownload.DEFAULT_CAPACITY;
            int maxConnections = AppSettings.preferences.getIntPref("downloadMaxConnections", AppSettings.downloadMaxConnections);
            ResourceDispatcher dispatcher = new ResourceDispatcher(13, false);
            dispatcher.target = this.listener;
            // The pj.c_2 variant is used when the DASH repository has rows owned by this download
            // id, and DefaultActiveDownload is used otherwise.
            DefaultActiveDownload activeDownload = AdblockEngine.getDashRepository().getByOwner(download.downloadId).isEmpty() ? new DefaultActiveDownload() : new pj.c_2();
            activeDownload.lastTimestamp = -1L;
            activeDownload.retryCount = 0;
            activeDownload.errorCount = 0;
            activeDownload.lastError = "";
            // The three timestamps use the elapsedRealtime clock, which counts from boot and does
            // not jump when the wall clock is changed.
            activeDownload.startedAt = SystemClock.elapsedRealtime();
            activeDownload.lastProgressAt = SystemClock.elapsedRealtime();
            activeDownload.lastCheckAt = SystemClock.elapsedRealtime();
            activeDownload.finished = false;
            activeDownload.cancelled = false;
            activeDownload.running = true;
            activeDownload.downloadId = download.downloadId;
            activeDownload.source = download.source;
            activeDownload.name = download.name;
            activeDownload.url = download.url;
            activeDownload.encrypted = download.encrypted;
            activeDownload.paused = download.paused;
            activeDownload.totalSize = download.totalSize;
            activeDownload.updatedAt = download.updatedAt;
            activeDownload.lastModified = download.updatedAt;
            activeDownload.lastAttemptAt = download.lastAttemptAt;
            // The request object is a ResourceDispatcher built with 13 and false, whose target is
            // this dispatcher's listener.
            activeDownload.request = dispatcher;
            activeDownload.worker = new DownloadWorker(activeDownload, activeDownload.downloadId);
            activeDownload.segments = new ArrayList<>(16);
            PriorityResolver priorityResolver = new PriorityResolver();
            // Each active download gets its own PriorityResolver whose default priority is the
            // downloadMaxConnections preference read above.
            priorityResolver.defaultPriority = maxConnections;
            activeDownload.priority = priorityResolver;
            // The entry is registered before its worker starts, so the map already holds it while
            // the worker runs.
            this.activeDownloads.put(activeDownload.getDownloadId(), activeDownload);
            detached = activeDownload;
        } else {
            detached = null;
        }
        if (detached != null) {
            // The worker is started while holding the active download's monitor.
            synchronized (detached) {
                detached.worker.start();
            }
            // The progress notification and the download_started event happen only when a new
            // active download was created.
            this.notificationManager.showProgressNotification(download);
            boolean isEncrypted = download.encrypted;
            String fileName = download.source.url;
            if (Analytics.tracker.isEnabled()) {
                Analytics.logEvent(AnalyticsReporter.buildCommonBundle(fileName, download.name, isEncrypted), "download_started");
            }
        }
        return detached != null;
    }

    /**
     * Loads the stored downloads selected by MultiTypeHandler(7), sorts them with
     * DownloadOrderComparator(10), and tries each one that is not already active, in that order.
     */
    public final void startNextDownloads() {
        int unused = DownloadService.DEFAULT_ID;
        ArrayList pendingDownloads = AdblockEngine.getDownloadRepository().filter(new MultiTypeHandler(7));
        Collections.sort(pendingDownloads, new DownloadOrderComparator(10));
        // startDownload also returns false for a task that is not pending, so such an entry ends
        // the loop just as a full slot count does, and later entries are not tried.
        for (DownloadTask download : (ArrayList<DownloadTask>) pendingDownloads) {
            // stop at the first download that cannot be started
            if (this.activeDownloads.get(download.downloadId) == null && !startDownload(download)) {
                break;
            }
        }
    }

    /**
     * A live download is handed to DetachedDownloadTask. Otherwise RemoveDownloadFilesTask gets
     * the id and url. Either way the repository row and both notifications are removed right away,
     * without waiting for that thread.
     */
    public final void removeDownload(DownloadTask download) {
        ActiveDownload activeDownload = detachDownload(download.downloadId);
        if (activeDownload != null) {
            new DetachedDownloadTask(this, activeDownload).start();
        } else {
            new RemoveDownloadFilesTask(this, download.downloadId, download.url).start();
        }
        long downloadId = download.downloadId;
        AdblockEngine.getDownloadRepository().remove(downloadId);
        DownloadNotifier notifier = this.notificationManager;
        notifier.cancelNotification(downloadId);
        ((ObjectWrapper) notifier.notifier).cancelNotification((int) downloadId + 2000);
    }

    @Override
    public final void run() {
        // Each pass checks the stop flag, waits up to one poll timeout, takes the whole backlog,
        // handles it in order, then checks whether the service can stop.
        while (true) {
            // Once stopped is true it is no longer read back from isInterrupted, so a later
            // cleared interrupt flag cannot undo it.
            if (!this.stopped) {
                this.stopped = isInterrupted();
            }
            if (this.stopped) {
                return;
            }
            long pollTimeout = POLL_TIMEOUT_MILLIS;
            ArrayList intents = new ArrayList(32);
            LinkedBlockingQueue queue = this.intentQueue;
            try {
                Intent poll = (Intent) queue.poll(pollTimeout, TimeUnit.MILLISECONDS);
                if (poll != null) {
                    // drainTo takes everything queued after the polled intent, and the polled one
                    // is put back at index 0 so the batch keeps arrival order. For a queue of A,
                    // B, C: poll returns A, drainTo gives B, C, and inserting A gives A, B, C.
                    queue.drainTo(intents);
                    intents.add(0, poll);
                }
            } catch (InterruptedException e) {
                int unused = DownloadService.DEFAULT_ID;
                this.stopped = true;
            }
            Iterator it = intents.iterator();
            while (it.hasNext()) {
                Intent intent = (Intent) it.next();
                // The action string becomes an event code, and IntFlags.ordinal of that code picks
                // the case. Missing extras are replaced by an empty Bundle, so getLong and getInt
                // then return 0, and get returns null.
                int eventCode = Strings.toEventCode(intent.getAction());
                Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
                switch (IntFlags.ordinal(eventCode)) {
                    // Creates a new download from its file path, request and display name,
                    // attaches its M3U8 and DASH playlists, validates it and tries to start it.
                    case 0: {
                        String filePath = data.getString("FILEPATH_PARAM");
                        Request request = (Request) data.get("REQUEST_PARAM");
                        NamePair displayName = (NamePair) data.get("AUX_INFO_PARAM");
                        Object[] objArr = (Object[]) data.getSerializable("M3U8_PLAYLISTS_PARAM");
                        ArrayList m3u8Playlists = null;
                        // A null or empty playlist array leaves the list null, not empty; both
                        // later uses receive that null.
                        if (objArr != null && objArr.length != 0) {
                            m3u8Playlists = new ArrayList(objArr.length);
                            for (Object playlistId : objArr) {
                                m3u8Playlists.add((ProgressRecord) playlistId);
                            }
                        }
                        Object[] objArr2 = (Object[]) data.getSerializable("MPEG_DASH_PLAYLIST_IDS_PARAM");
                        ArrayList mpegDashPlaylists = null;
                        if (objArr2 != null && objArr2.length != 0) {
                            mpegDashPlaylists = new ArrayList(objArr2.length);
                            for (Object objectId : objArr2) {
                                mpegDashPlaylists.add((DashPlaylistInfo) objectId);
                            }
                        }
                        // Any exception from here on, including a missing AUX_INFO_PARAM that
                        // leaves displayName null, is logged and answered with status 2. That
                        // reply has no download id, since the task may not exist.
                        try {
                            DownloadTask download = new DownloadTask(filePath, request, displayName.name);
                            AdblockEngine.getDownloadRepository().add(download);
                            android.support.v4.media.session.b_2.O(download, m3u8Playlists);
                            if (!(mpegDashPlaylists == null || mpegDashPlaylists.isEmpty())) {
                                MpegDashPlaylistRepository repository = AdblockEngine.getDashRepository();
                                Iterator it2 = mpegDashPlaylists.iterator();
                                while (it2.hasNext()) {
                                    // Each DASH playlist is linked through a ChannelRef keyed by
                                    // download.downloadId as it stands after the repository add.
                                    repository.addIfAbsent(new ChannelRef(download.downloadId, (DashPlaylistInfo) it2.next()));
                                }
                            }
                            // Validation comes before startNextDownloads, and the new download can
                            // start within this same batch if it is reached before the loop stops.
                            validateDownload(download);
                            startNextDownloads();
                            String type = displayName.value;
                            // The start-location event is logged only when the aux value is
                            // non-empty and tracking is enabled. Its type is dynamic when the
                            // task's encrypted flag is set, static otherwise.
                            if (CommonUtils.isNotEmpty(type)) {
                                boolean isDynamic = download.encrypted;
                                if (Analytics.tracker.isEnabled()) {
                                    Bundle params = new Bundle();
                                    params.putString("name", type);
                                    params.putString("type", isDynamic ? "dynamic" : "static");
                                    Analytics.logEvent(params, "download_start_location");
                                }
                            }
                            android.support.v4.media.session.b_2.R(download, m3u8Playlists, mpegDashPlaylists);
                            // The reply from the path that completed carries status 1 and the new
                            // download's id.
                            Intent response = new Intent("DOWNLOAD_START_RESP");
                            response.putExtra("RESPONSE_STATUS_PARAM", Strings.toResponseStatus(1));
                            response.putExtra("DOWNLOAD_ID_PARAM", download.downloadId);
                            LocalBroadcasts.send(response);
                        } catch (Exception error) {
                            AnalyticsReporter.logError(error);
                            int unused = DownloadService.DEFAULT_ID;
                            Intent response = new Intent("DOWNLOAD_START_RESP");
                            response.putExtra("RESPONSE_STATUS_PARAM", Strings.toResponseStatus(2));
                            LocalBroadcasts.send(response);
                        }
                        break;
                    }
                    // Replaces a download with a fresh record. Its M3U8 and DASH links are read
                    // first and the old one goes through removeDownload. A new task is then built
                    // from the old url, source and name, and the playlists are attached under the
                    // new id. Both replies carry the old id.
                    case 2: {
                        long downloadId = data.getLong("DOWNLOAD_ID_PARAM");
                        try {
                            ArrayList m3u8 = AdblockEngine.getM3u8Repository().getByOwner(downloadId);
                            ArrayList dash = AdblockEngine.getDashRepository().getByOwner(downloadId);
                            DownloadTask currentDownload = AdblockEngine.getDownloadRepository().get(downloadId);
                            removeDownload(currentDownload);
                            DownloadTask restarted = new DownloadTask(currentDownload.url, currentDownload.source, currentDownload.name);
                            AdblockEngine.getDownloadRepository().add(restarted);
                            android.support.v4.media.session.b_2.c0(restarted, m3u8);
                            MpegDashPlaylistRepository repository = AdblockEngine.getDashRepository();
                            for (ChannelRef channelRef : (ArrayList<ChannelRef>) dash) {
                                repository.addIfAbsent(new ChannelRef(restarted.downloadId, channelRef.item));
                            }
                            validateDownload(restarted);
                            // startDownload is called directly and its result is not checked. When
                            // the slot limit is reached, the new task stays stored and the reply
                            // is still status 1.
                            startDownload(restarted);
                            Intent response = new Intent("DOWNLOAD_RESTART_RESP");
                            response.putExtra("RESPONSE_STATUS_PARAM", Strings.toResponseStatus(1));
                            response.putExtra("DOWNLOAD_ID_PARAM", downloadId);
                            LocalBroadcasts.send(response);
                        } catch (Exception error) {
                            AnalyticsReporter.logError(error);
                            int unused = DownloadService.DEFAULT_ID;
                            Intent response = new Intent("DOWNLOAD_RESTART_RESP");
                            response.putExtra("RESPONSE_STATUS_PARAM", Strings.toResponseStatus(2));
                            response.putExtra("DOWNLOAD_ID_PARAM", downloadId);
                            LocalBroadcasts.send(response);
                        }
                        break;
                    }
                    // Pause has four outcomes. Status 2 is sent when the task is neither pending
                    // nor running. A pending task with no live worker gets stored status 2 and
                    // reply 1. Any other task without a running or paused worker gets reply 3. A
                    // live worker is stopped, with reply 1.
                    case 4: {
                        long downloadId = data.getLong("DOWNLOAD_ID_PARAM");
                        try {
                            DownloadTask download2 = AdblockEngine.getDownloadRepository().get(downloadId);
                            if (!download2.isPending() && !download2.isRunning()) {
                                Intent response = new Intent("DOWNLOAD_PAUSE_RESP");
                                response.putExtra("RESPONSE_STATUS_PARAM", Strings.toResponseStatus(2));
                                response.putExtra("DOWNLOAD_ID_PARAM", downloadId);
                                LocalBroadcasts.send(response);
                                break;
                            }
                            long downloadId2 = download2.downloadId;
                            ActiveDownload activeDownload = (ActiveDownload) this.activeDownloads.get(downloadId2);
                            if (activeDownload == null || !activeDownload.isRunningOrPaused()) {
                                if (download2.isPending()) {
                                    AdblockEngine.getDownloadRepository().setStatusOnly(2, download2.downloadId);
                                    Intent response = new Intent("DOWNLOAD_PAUSE_RESP");
                                    response.putExtra("RESPONSE_STATUS_PARAM", Strings.toResponseStatus(1));
                                    response.putExtra("DOWNLOAD_ID_PARAM", downloadId);
                                    LocalBroadcasts.send(response);
                                } else {
                                    Intent response = new Intent("DOWNLOAD_PAUSE_RESP");
                                    response.putExtra("RESPONSE_STATUS_PARAM", Strings.toResponseStatus(3));
                                    response.putExtra("DOWNLOAD_ID_PARAM", downloadId);
                                    LocalBroadcasts.send(response);
                                }
                            } else {
                                // The entry is detached before startNextDownloads so the freed
                                // slot counts at once. StopDownloadTask receives status 2 and
                                // error 0.
                                detachDownload(download2.downloadId);
                                AdblockEngine.getDownloadRepository().setStatusOnly(2, download2.downloadId);
                                this.notificationManager.cancelNotification(downloadId);
                                new StopDownloadTask(this, activeDownload, 2, 0).start();
                                startNextDownloads();
                                Intent response = new Intent("DOWNLOAD_PAUSE_RESP");
                                response.putExtra("RESPONSE_STATUS_PARAM", Strings.toResponseStatus(1));
                                response.putExtra("DOWNLOAD_ID_PARAM", downloadId);
                                LocalBroadcasts.send(response);
                            }
                        } catch (Exception error2) {
                            AnalyticsReporter.logError(error2);
                            int unused = DownloadService.DEFAULT_ID;
                            Intent response = new Intent("DOWNLOAD_PAUSE_RESP");
                            response.putExtra("RESPONSE_STATUS_PARAM", Strings.toResponseStatus(2));
                            response.putExtra("DOWNLOAD_ID_PARAM", downloadId);
                            LocalBroadcasts.send(response);
                        }
                        break;
                    }
                    // Resume restarts only a task whose canRetry is true, replying 1; otherwise it
                    // replies 2, and an exception also replies 2.
                    case 6: {
                        long downloadId3 = data.getLong("DOWNLOAD_ID_PARAM");
                        try {
                            boolean isRestarted = false;
                            DownloadTask download3 = AdblockEngine.getDownloadRepository().get(downloadId3);
                            if (download3.canRetry()) {
                                restartDownload(download3);
                                isRestarted = true;
                            }
                            Intent response = new Intent("DOWNLOAD_RESUME_RESP");
                            response.putExtra("RESPONSE_STATUS_PARAM", Strings.toResponseStatus(isRestarted ? 1 : 2));
                            response.putExtra("DOWNLOAD_ID_PARAM", downloadId3);
                            LocalBroadcasts.send(response);
                        } catch (Exception error3) {
                            AnalyticsReporter.logError(error3);
                            int unused = DownloadService.DEFAULT_ID;
                            Intent response = new Intent("DOWNLOAD_RESUME_RESP");
                            response.putExtra("RESPONSE_STATUS_PARAM", Strings.toResponseStatus(2));
                            response.putExtra("DOWNLOAD_ID_PARAM", downloadId3);
                            LocalBroadcasts.send(response);
                        }
                        break;
                    }
                    // Removal frees a slot, so startNextDownloads runs before the reply.
                    case 8: {
                        long downloadId4 = data.getLong("DOWNLOAD_ID_PARAM");
                        try {
                            removeDownload(AdblockEngine.getDownloadRepository().get(downloadId4));
                            startNextDownloads();
                            Intent response = new Intent("DOWNLOAD_REMOVE_RESP");
                            response.putExtra("RESPONSE_STATUS_PARAM", Strings.toResponseStatus(1));
                            response.putExtra("DOWNLOAD_ID_PARAM", downloadId4);
                            LocalBroadcasts.send(response);
                        } catch (Exception error4) {
                            AnalyticsReporter.logError(error4);
                            int unused = DownloadService.DEFAULT_ID;
                            Intent response = new Intent("DOWNLOAD_REMOVE_RESP");
                            response.putExtra("RESPONSE_STATUS_PARAM", Strings.toResponseStatus(2));
                            response.putExtra("DOWNLOAD_ID_PARAM", downloadId4);
                            LocalBroadcasts.send(response);
                        }
                        break;
                    }
                    // A worker's final report for a download. Completed and failed tasks get
                    // repository and prompt-counter bookkeeping plus a finished broadcast. Every
                    // report then clears the notification and both map entries, and refills slots.
                    case 13: {
                        DownloadTask download5 = (DownloadTask) data.get("DOWNLOAD_PARAM");
                        // The finish notification is allowed by default when this extra is absent.
                        boolean showFinishNotification = data.getBoolean("DOWNLOAD_CAN_SHOW_FINISH_NOTIFICATIONS_PARAM", true);
                        if (download5.isCompleted() || download5.isFailed()) {
                            if (download5.isCompleted()) {
                                ContextUtils.runInBackground(new ActionRunnable(download5, 19));
                                AdblockEngine.getDownloadRepository().remove(download5.downloadId);
                                // Each of the three prompt counters reads its stored long with a
                                // default of 0, adds 1 and writes it back with apply. A stored 4
                                // becomes 5, and the first completion writes 1.
                                ThrottleTimer rateUsCounter = RateUsPrompt.rateUsConfig.getActionCounter();
                                long rateUsCount = rateUsCounter.prefs.getLong(rateUsCounter.key, 0L) + 1;
                                rateUsCounter.prefs.edit().putLong(rateUsCounter.key, rateUsCount).apply();
                                ThrottleTimer appShareCounter = AppShareDialogRules.appShareConfig.getActionCounter();
                                long appShareCount = appShareCounter.prefs.getLong(appShareCounter.key, 0L) + 1;
                                appShareCounter.prefs.edit().putLong(appShareCounter.key, appShareCount).apply();
                                ThrottleTimer goProCounter = GoProDialogRules.goProConfig.getActionCounter();
                                long goProCount = goProCounter.prefs.getLong(goProCounter.key, 0L) + 1;
                                goProCounter.prefs.edit().putLong(goProCounter.key, goProCount).apply();
                            } else if (download5.isServerError()) {
                                JobTimeSettings timeSettings = (JobTimeSettings) this.connectionController.timeSettings;
                                boolean wasWifiConnected = timeSettings.wifiConnected;
                                AdBridge connectivity = timeSettings.connectivity;
                                // a network that was up before is gone now
                                if (wasWifiConnected && !connectivity.isNetworkConnected(1) || timeSettings.mobileConnected && !connectivity.isNetworkConnected(0)) {
                                    int unused = DownloadService.DEFAULT_ID;
                                    this.connectionController.setNetworkState(true);
                                } else {
                                    int unused = DownloadService.DEFAULT_ID;
                                    // The alarm fires 180000 ms, three minutes, after the current
                                    // wall-clock time.
                                    long triggerAt = System.currentTimeMillis() + 180000L;
                                    DownloadService service = (DownloadService) this.connectionController.service;
                                    Intent restoreIntent = new Intent("DOWNLOAD_RESTORE_CONNECTION_LOST_DOWNLOADS_IND", null, service, DownloadService.class);
                                    int sdkInt = Build.VERSION.SDK_INT;
                                    // Later server errors build an equal PendingIntent, with the
                                    // same action, component and request code 0. AlarmManager
                                    // replaces an alarm set with an equal PendingIntent, so
                                    // repeated errors move the one alarm instead of stacking them.
                                    PendingIntent pendingIntent = PendingIntent.getService(service, 0, restoreIntent, sdkInt >= 23 ? 201326592 : 134217728);
                                    AlarmManager alarmManager = (AlarmManager) ((ObjectWrapper) this.connectionController.alarmWrapper).wrapped;
                                    // From API 23, setAndAllowWhileIdle lets the alarm fire while
                                    // the device is idle; older versions use plain set.
                                    if (sdkInt >= 23) {
                                        AlarmManagerCompat.setAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
                                    } else {
                                        alarmManager.set(0, triggerAt, pendingIntent);
                                    }
                                }
                            }
                            // The finished broadcast is sent for both completed and failed
                            // downloads.
                            Intent finishedIntent = new Intent("DOWNLOAD_FINISHED_IND");
                            finishedIntent.putExtra("DOWNLOAD_ID_PARAM", download5.downloadId);
                            LocalBroadcasts.send(finishedIntent);
                        }
                        // This cleanup runs for every finish report, even one that is neither
                        // completed nor failed, so its id leaves both maps.
                        this.notificationManager.cancelNotification(download5.downloadId);
                        this.activeDownloads.remove(download5.downloadId);
                        this.retainedDownloads.remove(download5.downloadId);
                        if (showFinishNotification && (download5.isCompleted() || download5.isFailed())) {
                            this.notificationManager.notifyCompletion(download5);
                            boolean isCompleted = download5.isCompleted();
                            String name = download5.name;
                            boolean isEncrypted = download5.encrypted;
                            if (isCompleted) {
                                String fileName = download5.source.url;
                                if (Analytics.tracker.isEnabled()) {
                                    Analytics.logEvent(AnalyticsReporter.buildCommonBundle(fileName, name, isEncrypted), "download_successful");
                                }
                            }
                            if (download5.isFailed()) {
                                int failureCode = download5.errorCode;
                                String unusedTag = DownloadErrorNames.TAG;
                                String errorClass;
                                // Turns the numeric error code into a name for analytics. Codes
                                // not listed, such as 0 or 1003, become UNKNOWN, and 2004, for
                                // example, becomes CONNECTION_LOST.
                                switch (failureCode) {
                                    case 1001:
                                        errorClass = "OTHER_FILE_ERROR";
                                        break;
                                    case 1002:
                                        errorClass = "UNHANDLED_HTTP_CODE";
                                        break;
                                    case 1004:
                                        errorClass = "HTTP_DATA_ERROR";
                                        break;
                                    case 1005:
                                        errorClass = "TOO_MANY_REDIRECTS";
                                        break;
                                    case 1006:
                                        errorClass = "INSUFFICIENT_SPACE";
                                        break;
                                    case 1007:
                                        errorClass = "STORAGE_NOT_FOUND";
                                        break;
                                    case 1008:
                                        errorClass = "CANNOT_RESUME";
                                        break;
                                    case 2000:
                                        errorClass = "TIMEOUT";
                                        break;
                                    case 2001:
                                        errorClass = "LOCAL_FILE_DELETED";
                                        break;
                                    case 2002:
                                        errorClass = "REMOTE_FILE_NOT_FOUND";
                                        break;
                                    case 2003:
                                        errorClass = "REMOTE_FILE_MODIFIED";
                                        break;
                                    case 2004:
                                        errorClass = "CONNECTION_LOST";
                                        break;
                                    case 2005:
                                        errorClass = "BATTERY_LOW";
                                        break;
                                    case 2006:
                                        errorClass = "NO_STORAGE_ACCESS";
                                        break;
                                    case 2007:
                                        errorClass = "MALFORMED_M3U8";
                                        break;
                                    case 2008:
                                        errorClass = "M3U8_MERGE_FAILED";
                                        break;
                                    case 2009:
                                        errorClass = "M3U8_PLAYLIST_CREATE_FAILED";
                                        break;
                                    case 2010:
                                        errorClass = "MALFORMED_MPEG_DASH";
                                        break;
                                    case 2011:
                                        errorClass = "MPEG_DASH_MERGE_FAILED";
                                        break;
                                    case 2012:
                                        errorClass = "MPEG_DASH_PLAYLIST_CREATE_FAILED";
                                        break;
                                    case 2013:
                                        errorClass = "MALFORMED_URL";
                                        break;
                                    case 2014:
                                        errorClass = "REMOTE_FILE_IS_EMPTY";
                                        break;
                                    default:
                                        errorClass = "UNKNOWN";
                                        break;
                                }
                                String fileName = download5.source.url;
                                if (Analytics.tracker.isEnabled()) {
                                    Bundle params2 = AnalyticsReporter.buildCommonBundle(fileName, name, isEncrypted);
                                    // The error name and any aux text are passed through truncate
                                    // before logging.
                                    params2.putString("error_name", AnalyticsReporter.truncate(errorClass));
                                    String aux = download5.extra;
                                    if (CommonUtils.isNotEmpty(aux)) {
                                        params2.putString("error_aux_info", AnalyticsReporter.truncate(aux));
                                    }
                                    Analytics.logEvent(params2, "download_failed");
                                }
                            }
                        }
                        // Slots are refilled before the stop check, so the service stays up while
                        // pending work can start.
                        startNextDownloads();
                        stopServiceIfIdle();
                        break;
                    }
                    // Restores waiting downloads, refreshes the network state, calls u() on the
                    // battery controller when the device is not unplugged and low, then fills open
                    // slots.
                    case 15: {
                        restoreDownloads();
                        this.connectionController.refreshNetworkState();
                        if (!AbstractEncoder.isUnpluggedAndLow()) {
                            this.batteryController.u();
                        }
                        startNextDownloads();
                        break;
                    }
                    // After refreshing the network state, dispatches a resume-without-response
                    // intent for each download in the active list that failed with 2006
                    // (NO_STORAGE_ACCESS) and whose repository row reports complete. Other
                    // downloads are left as they are.
                    case 16: {
                        this.connectionController.refreshNetworkState();
                        AdapterCallback connectionCheckListener = this.statusReporter;
                        Iterator it4 = DownloadService.getActiveDownloads().iterator();
                        while (it4.hasNext()) {
                            DownloadTask download6 = (DownloadTask) it4.next();
                            if (download6.isFailed() && download6.errorCode == 2006 && AdblockEngine.getDownloadRepository().isComplete(download6)) {
                                DownloadIntentFactory factory = (DownloadIntentFactory) connectionCheckListener.intentFactory;
                                factory.dispatch(factory.createDownloadIntent("DOWNLOAD_RESUME_WITHOUT_RESPONSE_INTERNAL_IND", download6));
                            }
                        }
                        break;
                    }
                    case 17:
                        this.connectionController.refreshNetworkState();
                        break;
                    // Besides the connect or disconnect call, this stores the current wifi and
                    // mobile state as the snapshot that case 13 later compares against.
                    case 18: {
                        if (!ContextUtils.isDownloadInterfaceEnabled()) {
                            this.connectionController.setNetworkState(false);
                        } else {
                            this.connectionController.onConnected();
                        }
                        JobTimeSettings timeSettings = (JobTimeSettings) this.connectionController.timeSettings;
                        AdBridge connectivity = timeSettings.connectivity;
                        timeSettings.wifiConnected = connectivity.isNetworkConnected(1);
                        timeSettings.mobileConnected = connectivity.isNetworkConnected(0);
                        break;
                    }
                    // Makes the same connect or disconnect decision as case 18 but does not update
                    // the snapshot.
                    case 19: {
                        if (!ContextUtils.isDownloadInterfaceEnabled()) {
                            this.connectionController.setNetworkState(false);
                            break;
                        }
                        this.connectionController.onConnected();
                        break;
                    }
                    // Cases 20 and 21 act the same way: q() on the battery controller when
                    // unplugged and low, u() otherwise.
                    case 20: {
                        if (AbstractEncoder.isUnpluggedAndLow()) {
                            this.batteryController.q();
                            break;
                        }
                        this.batteryController.u();
                        break;
                    }
                    case 21: {
                        if (AbstractEncoder.isUnpluggedAndLow()) {
                            this.batteryController.q();
                            break;
                        }
                        this.batteryController.u();
                        break;
                    }
                    // Following the downloadShowProgressNotification preference, shows a progress
                    // notification for each download in the active list, or cancels each one's
                    // notification.
                    case 22: {
                        DownloadNotifier notifier = this.notificationManager;
                        if (AppSettings.preferences.getBooleanPref("downloadShowProgressNotification", AppSettings.downloadShowProgressNotification)) {
                            for (DownloadTask download7 : (ArrayList<DownloadTask>) DownloadService.getActiveDownloads()) {
                                notifier.showProgressNotification(download7);
                            }
                            break;
                        }
                        for (DownloadTask next : (ArrayList<DownloadTask>) DownloadService.getActiveDownloads()) {
                            notifier.cancelNotification(next.downloadId);
                        }
                        break;
                    }
                    // A scheduled job has started. Job id 0 is handled only on API 24 and up, as
                    // the connection job, and job id 1 only on API 26 and up, as the battery job.
                    // For example, job id 1 on API 25 does nothing. Each handled id is recorded in
                    // the matching controller.
                    case 23: {
                        int scheduledJobID = data.getInt("SCHEDULED_JOB_ID_PARAM");
                        int sdkInt = Build.VERSION.SDK_INT;
                        if (sdkInt >= 24) {
                            int connectionJobId = OnConnectionAvailableJob.DEFAULT_JOB_ID;
                            if (scheduledJobID == 0) {
                                if (!ContextUtils.isDownloadInterfaceEnabled()) {
                                    this.connectionController.setNetworkState(false);
                                } else {
                                    this.connectionController.onConnected();
                                }
                                JobTimeSettings timeSettings = (JobTimeSettings) this.connectionController.timeSettings;
                                AdBridge connectivity = timeSettings.connectivity;
                                timeSettings.wifiConnected = connectivity.isNetworkConnected(1);
                                timeSettings.mobileConnected = connectivity.isNetworkConnected(0);
                                if (this.connectionController.jobId != -1) {
                                    int unused = DownloadService.DEFAULT_ID;
                                }
                                this.connectionController.jobId = scheduledJobID;
                                // This break leaves the whole event switch, so the battery branch
                                // below is not reached for job id 0.
                                break;
                            }
                        }
                        if (sdkInt >= 26) {
                            int batteryJobId = OnBatteryChargedJob.DEFAULT_JOB_ID;
                            if (scheduledJobID == 1) {
                                if (AbstractEncoder.isUnpluggedAndLow()) {
                                    this.batteryController.q();
                                } else {
                                    this.batteryController.u();
                                }
                                if (this.batteryController.b != -1) {
                                    int unused = DownloadService.DEFAULT_ID;
                                }
                                this.batteryController.b = scheduledJobID;
                            }
                        }
                        break;
                    }
                    // A scheduled job has stopped, under the same API gates as case 23. The
                    // matching controller is turned off and its job id reset to -1.
                    case 24: {
                        int scheduledJobID2 = data.getInt("SCHEDULED_JOB_ID_PARAM");
                        int sdkInt = Build.VERSION.SDK_INT;
                        if (sdkInt >= 24) {
                            int connectionJobId = OnConnectionAvailableJob.DEFAULT_JOB_ID;
                            if (scheduledJobID2 == 0) {
                                this.connectionController.setNetworkState(false);
                                this.connectionController.jobId = -1;
                                break;
                            }
                        }
                        if (sdkInt >= 26) {
                            int batteryJobId = OnBatteryChargedJob.DEFAULT_JOB_ID;
                            if (scheduledJobID2 == 1) {
                                this.batteryController.q();
                                this.batteryController.b = -1;
                            }
                        }
                        break;
                    }
                    case 26:
                        restoreDownloads();
                        break;
                    // Retries the task carried in the intent only when its canRetry is true.
                    case 27: {
                        DownloadTask download8 = (DownloadTask) data.get("DOWNLOAD_PARAM");
                        if (download8.canRetry()) {
                            restartDownload(download8);
                        }
                        break;
                    }
                    // Force-stops with the given error code. A live entry that is running or
                    // paused, or any live entry when DOWNLOAD_FORCE_STOP_PARAM is set, is
                    // detached, marked status 4 with that code and stopped on its own thread.
                    // Without that, only a task that is not running gets status 4 written.
                    case 28: {
                        DownloadTask download9 = (DownloadTask) data.get("DOWNLOAD_PARAM");
                        int errorCode = data.getInt("DOWNLOAD_ERROR_CODE_PARAM");
                        boolean stopAndLeave = data.getBoolean("DOWNLOAD_FORCE_STOP_PARAM");
                        long downloadId2 = download9.downloadId;
                        ActiveDownload activeDownload3 = (ActiveDownload) this.activeDownloads.get(downloadId2);
                        if (activeDownload3 != null && (activeDownload3.isRunningOrPaused() || stopAndLeave)) {
                            detachDownload(download9.downloadId);
                            AdblockEngine.getDownloadRepository().setStatusDetail(download9.downloadId, 4, errorCode);
                            this.notificationManager.cancelNotification(download9.downloadId);
                            new StopDownloadTask(this, activeDownload3, 4, errorCode).start();
                            break;
                        }
                        if (!download9.isRunning()) {
                            AdblockEngine.getDownloadRepository().setStatusDetail(download9.downloadId, 4, errorCode);
                        }
                        break;
                    }
                    default: {
                        int unused = DownloadService.DEFAULT_ID;
                        // known actions without handling here are ignored
                        switch (eventCode) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                            case 26:
                            case 27:
                            case 28:
                            case 29:
                                break;
                            default:
                                throw null;
                        }
                        break;
                    }
                }
            }
            // Runs after every batch, including an empty poll, so an idle service is stopped
            // within about one poll timeout.
            stopServiceIfIdle();
        }
    }

    /**
     * Only sets the thread name. The public fields must be assigned before start, since run and
     * its handlers dereference them without null checks.
     */
    public DownloadDispatcher(String name) {
        super(name);
    }
}
