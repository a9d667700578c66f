/*
 * Screen controller for the download list. onCreateView builds the adapter from the repository in
 * sorted order and wires up the message banner, the error banner and the free-space row. onStart
 * starts a background HandlerThread that runs StorageStatsUpdater, posts updateRunnable, and
 * registers downloadReceiver for seven local actions; onStop undoes each of these steps.
 * updateEmptySpace reads the storage snapshot the updater publishes through an AtomicReference and
 * shows the free space in the error color when it falls below a tenth of capacity. handler,
 * updateRunnable, downloadReceiver and storageUpdater are assigned outside these methods but are
 * used in onCreateView and onStart.
 */
package app.files;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d1_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import valnonix.apps.vd.R;

import ads3.AdManager;
import app.analytics.AnalyticsReporter;
import app.core.AbstractEncoder;
import app.decor.InsetItemDecoration;
import app.dialog.StatusBannerHolder;
import app.download.list.AdViewHolder;
import app.download.list.ListResetListener;
import app.download.list.DownloadListAdapter;
import app.download2.DownloadLauncher;
import app.tasks2.ActionRunnable;
import app.App;
import colors.ColorUtils;
import holders.FieldHolder;
import pairs.SourceGroup;
import app.tasks.CloseRunnable;
import storage.AdblockEngine;
import viewcontroller.BaseViewController;
import app.divider.ComponentContainer;
import widgets.ItemComparator;

public final class DownloadsFragment extends BaseViewController {

    /**
     * Delay between StorageStatsUpdater runs: 1000 ms on devices with at most 1 GiB of total RAM,
     * 100 ms otherwise.
     */
    public static final long updateIntervalMs;

    public View rootView;
    public RecyclerView downloadList;
    public DownloadListAdapter adapter;
    public StatusBannerHolder errorBanner;
    public MessageBanner messageBanner;
    public FieldHolder emptySpaceInfo;
    public View emptyView;
    public AppEventReceiver downloadReceiver;
    public CloseRunnable updateRunnable;
    public Handler handler;
    public StorageStatsUpdater storageUpdater;

    static {
        long interval;
        ActivityManager ctx = (ActivityManager) App.context.getSystemService(Context.ACTIVITY_SERVICE);
        App.context.getResources();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ctx.getMemoryInfo(mi);
        // 1073741824 is 2^30, so this converts bytes to GiB. For example, 2147483648 bytes gives
        // 2.0 and selects 100 ms.
        double totalMem = mi.totalMem / 1073741824.0;
        if (totalMem <= 1.0) {
            interval = 1000;
        } else {
            interval = 100;
        }
        updateIntervalMs = interval;
    }

    /**
     * Refreshes the error banner, then shows or hides the free-space row based on the latest
     * snapshot from storageUpdater.
     */
    public final void updateEmptySpace() {
        errorBanner.refresh();
        FieldHolder emptySpaceInfo = this.emptySpaceInfo;
        SourceGroup downloadDirectoryCapacity = (SourceGroup) storageUpdater.storageInfoRef.get();
        View emptySpaceContainer = (View) emptySpaceInfo.primary;
        // The snapshot is null before the updater's first run and after any StatFs failure, so in
        // those cases the row is hidden.
        if (downloadDirectoryCapacity == null) {
            emptySpaceContainer.setVisibility(View.GONE);
        } else {
            emptySpaceContainer.setVisibility(View.VISIBLE);
            BigInteger free = (BigInteger) downloadDirectoryCapacity.first;
            String freeStr = AbstractEncoder.formatBytes(free.longValue());
            TextView emptySpaceAmount = (TextView) emptySpaceInfo.secondary;
            emptySpaceAmount.setText(freeStr);
            int color;
            // Uses integer division: with a capacity of 64,000,000,000 bytes the threshold is
            // 6,400,000,000. Free space below that is shown in colorError; otherwise the default
            // color saved at creation is restored.
            if (free.longValue() < (((BigInteger) downloadDirectoryCapacity.second).longValue() / 10)) {
                color = ColorUtils.resolveColor(R.attr.colorError, emptySpaceAmount);
            } else {
                color = emptySpaceInfo.number;
            }
            emptySpaceAmount.setTextColor(color);
        }
    }

    @Override
    public final View getView() {
        return rootView;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.download_vc, container, false);
        this.rootView = rootView;

        /* Adapter for RecyclerView */
        DownloadListAdapter adapter = new DownloadListAdapter();
        adapter.holdersByDownloadId = new HashMap<>(8);
        adapter.adViewHolders = new HashSet<>(4);
        new DownloadLauncher();
        ArrayList data = AdblockEngine.getDownloadRepository().getAll();
        Collections.sort(data, new ItemComparator(11));
        adapter.items = data;
        // refreshTask is registered with the AdManager singleton below and removed in onDestroy,
        // so the singleton does not keep calling into a destroyed adapter.
        adapter.refreshTask = new ListResetListener(adapter, 0);
        // Runs after items and refreshTask are assigned.
        adapter.itemList = adapter.createItemList();
        AdManager.getInstance().addListener(adapter.refreshTask);
        this.adapter = adapter;

        adapter.registerAdapterDataObserver(new d1_2(this, 3));

        /* RecyclerView object that points to the specified view in the layout */
        downloadList = rootView.findViewById(R.id.downloadList);

        /* Set the adapter object to the RecyclerView */
        downloadList.setAdapter(this.adapter);

        /* Add LayoutManager, which adds behavior for the vertical list */
        requireContext();
        downloadList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

        ComponentContainer separatorBuilder = new ComponentContainer(requireContext());
        separatorBuilder.setDividerInsetStart(R.dimen.downloadVcItemDividerStart);
        separatorBuilder.setDividerInsetEnd(R.dimen.downloadVcItemDividerEnd);
        InsetDrawable separator = separatorBuilder.build();

        downloadList.addItemDecoration(new InsetItemDecoration(separator, true));

        emptyView = rootView.findViewById(R.id.downloadEmptyView);

        FrameLayout messageContainer = rootView.findViewById(R.id.messageContainer);
        MessageBanner messageBanner = new MessageBanner(messageContainer);
        // Kind 0 opens battery settings and kind 1 silences the message. primaryTarget holds the
        // Context that both update and ClickHandler cast.
        messageBanner.primaryAction = new ClickHandler(messageBanner, 0);
        messageBanner.secondaryTarget = new ClickHandler(messageBanner, 1);
        messageBanner.primaryTarget = messageContainer.getContext();
        this.messageBanner = messageBanner;

        FrameLayout errorMessageContainer = rootView.findViewById(R.id.errorMessageContainer);
        StatusBannerHolder errorBanner = new StatusBannerHolder(errorMessageContainer);
        // Kind 0 opens SettingsActivity, 1 opens system settings, and 2 silences the
        // connection-lost message; each listener casts pathSource to Context.
        errorBanner.downloadClickListener = new ErrorActionClickListener(errorBanner, 0);
        errorBanner.connectionClickListener = new ErrorActionClickListener(errorBanner, 1);
        errorBanner.connectionLostClickListener = new ErrorActionClickListener(errorBanner, 2);
        errorBanner.pathSource = errorMessageContainer.getContext();
        // The banner gets the same updater instance that onStart starts and onStop stops.
        errorBanner.storageChecker = storageUpdater;
        this.errorBanner = errorBanner;

        FieldHolder emptySpaceInfo = new FieldHolder(18, (byte)0);
        View emptySpaceContainer = rootView.findViewById(R.id.emptySpaceContainer);
        emptySpaceInfo.primary = emptySpaceContainer;
        TextView emptySpaceAmount = emptySpaceContainer.findViewById(R.id.emptySpaceAmount);
        emptySpaceInfo.secondary = emptySpaceAmount;
        // The original text color is kept so updateEmptySpace can switch back to it after showing
        // the error color.
        emptySpaceInfo.number = emptySpaceAmount.getTextColors().getDefaultColor();
        this.emptySpaceInfo = emptySpaceInfo;

        FloatingActionButton newDownload = rootView.findViewById(R.id.downloadAddButton);
        newDownload.setImageResource(R.drawable.ic_download_black_24dp);
        newDownload.setOnClickListener(new com.google.android.material.datepicker.m_2(this, 15));

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        DownloadListAdapter downloadListAdapter = adapter;
        // Each ad holder's container is destroyed explicitly, using the adViewHolders set the
        // adapter keeps.
        for (AdViewHolder holder : (HashSet<AdViewHolder>) downloadListAdapter.adViewHolders) {
            holder.adContainer.destroy();
        }
        AdManager adManager = AdManager.getInstance();
        adManager.listeners.remove(downloadListAdapter.refreshTask);
    }

    @Override
    public final void onResume() {
        super.onResume();
        messageBanner.refresh();
        AnalyticsReporter.scheduleDelayedReport("downloads");
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The running flag prevents a second thread from starting if onStart runs again without an
        // onStop in between.
        if (!storageUpdater.running) {
            HandlerThread uiUpdateThread = new HandlerThread("UiUpdateTaskInfoProvider");
            uiUpdateThread.start();
            // The updater runs on its own looper, so StatFs calls stay off the main thread, and it
            // reposts itself every updateIntervalMs.
            storageUpdater.handler = new Handler(uiUpdateThread.getLooper());
            storageUpdater.handler.post(storageUpdater);
            storageUpdater.running = true;
        }

        handler.post(updateRunnable); // Run the runnable code task using handler obj

        // The same receiver is registered for seven actions, each with its own filter; onStop
        // unregisters downloadReceiver.
        App.registerLocalReceiver(downloadReceiver, new IntentFilter("DOWNLOAD_START_RESP"));
        App.registerLocalReceiver(downloadReceiver, new IntentFilter("DOWNLOAD_RESTART_RESP"));
        App.registerLocalReceiver(downloadReceiver, new IntentFilter("DOWNLOAD_REMOVE_RESP"));
        App.registerLocalReceiver(downloadReceiver, new IntentFilter("DOWNLOAD_PAUSE_RESP"));
        App.registerLocalReceiver(downloadReceiver, new IntentFilter("DOWNLOAD_RESUME_RESP"));
        App.registerLocalReceiver(downloadReceiver, new IntentFilter("DOWNLOAD_FINISH_RESP"));
        App.registerLocalReceiver(downloadReceiver, new IntentFilter("DOWNLOAD_FINISHED_IND"));

        Handler reportSchedulerHandler = new Handler(AbstractEncoder.ensureLooper());
        // A delay of 0 queues the action on that looper instead of running it inline.
        reportSchedulerHandler.postDelayed(new ActionRunnable(this, 24), 0);

        requireActivity().setTitle(R.string.downloadViewContainerTitle);
    }

    @Override
    public final void onStop() {
        super.onStop();

        StorageStatsUpdater updater = this.storageUpdater;
        if (updater.running) {
            // Callbacks are removed before the looper quits, which ends the self-reposting loop
            // and the thread. Resetting running lets the next onStart create a new thread.
            updater.handler.removeCallbacks(updater);
            updater.handler.getLooper().quit();
            updater.running = false;
        }

        // Stops the main-handler update loop and broadcast handling while the screen is not
        // started.
        handler.removeCallbacks(updateRunnable);
        App.unregisterLocalReceiver(downloadReceiver);
    }
}
