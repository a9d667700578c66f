/*
 * Background task that, depending on taskType, loads and refreshes ad-block filter subscriptions
 * or the MyMinerList filter. For type 0 it first tries the serialized filter set. That set is
 * reused only when its stored URL list matches the current subscriptions as a set and its stored
 * version reads as 4; it is then installed into the shared holder under that holder's write lock.
 * When the cache cannot be used, the serialized files are deleted, each subscription is registered
 * from its own .filter file, and the rest are downloaded. isUpdateDue gates most downloads by
 * preference, network state and time.
 */
package adblock2;

import android.app.Application;
import android.os.AsyncTask;

import adblock.FilterDownloader;
import app.store.QueueStorage;

import adfilter.FilterList;
import adfilter.FilterSet;

import app.App;
import app.analytics.AnalyticsReporter;
import app.model.TrackedItem;
import app.util3.CommonUtils;

import app.ads.bridge.AdBridge;

import filtercache.FilterFileStore;

import filterengine.FilterRegistry;
import app.multi.TypedHolder;

import lists.ListUtils;

import persistence.FileStore;

import serialization.SerializedFilter;
import serialization.VersionMismatchException;

import storage.AdblockEngine;
import storage.AdblockSubscriptionStore;

import analytics.Analytics;

import views.DialogViews;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class FilterListUpdater extends AsyncTask<Void, Void, Void> {
    /**
     * Read once in doInBackground: 0 loads subscriptions, 1 downloads those past their time, 2
     * loads MyMinerList, and any other value only schedules an update.
     */
    public final int taskType;

    public FilterListUpdater(int taskType) {
        this.taskType = taskType;
    }

    /**
     * True only when the network policy allows it and the sum of createdAt and modifiedAt is at or
     * before now in epoch seconds; for example, createdAt 1000 and modifiedAt 500 become due once
     * the clock reads 1500 seconds.
     */
    public static boolean isUpdateDue(TrackedItem filterItem) {
        // Enable auto-update only if it is allowed by user's preference.
        int updatePolicy = 1;
        boolean totalUpdateDue = true;
        AdBridge adPrefs = new AdBridge(6);

        // If reading or parsing the preference throws, the exception is swallowed and the policy
        // stays 1.
        try {
            String policy = App.preferences.getString("adBlockFilterListUpdatePolicy", "");
            updatePolicy = ListUtils.toInt(policy);
        } catch (Exception e) {
        }

        // Policy 3 disables updates, 1 requires isNetworkConnected(1), 2 requires
        // isNetworkAvailable, and any other value skips the network check.
        if (updatePolicy == 3) {
            totalUpdateDue = false;
        } else if (updatePolicy == 1) {
            if (!adPrefs.isNetworkConnected(1)) {
                totalUpdateDue = false;
            }
        } else if (updatePolicy == 2) {
            if (!adPrefs.isNetworkAvailable()) {
                totalUpdateDue = false;
            }
        }
        return totalUpdateDue ? (filterItem.createdAt + filterItem.modifiedAt) <= (System.currentTimeMillis() / 1000L) : false;
    }

    @Override
    public final Void doInBackground(Void... params) {
        switch (this.taskType) {
            case 0:
                // getInstance is called on both singletons before any work; getClass throws
                // NullPointerException if either returns null.
                Analytics.getInstance().getClass();
                AdblockEngine.getInstance().getClass();
                List<TrackedItem> filterSubscriptions = AdblockSubscriptionStore.getSubscriptions();
                List<String> filterUrls = new ArrayList<>(filterSubscriptions.size());
                for (TrackedItem filterItem : filterSubscriptions) {
                    filterUrls.add(filterItem.path);
                }

                FileStore store = new FilterFileStore(1);

                // Filter URLs stored with the serialized filter set
                List<String> oldFilterUrls;
                // The saved URL list is a Java-serialized List. A missing file, or any other read
                // error (which is also logged), yields an empty list, and the set comparison
                // ignores order and duplicates.
                try (FileInputStream fis = ((Application) store.context).openFileInput(store.getFileName("serialized_filters_urls"))) {
                    oldFilterUrls = (List<String>) new ObjectInputStream(fis).readObject();
                } catch (FileNotFoundException fe) {
                    oldFilterUrls = new ArrayList<>();
                } catch (Exception e) {
                    AnalyticsReporter.logError(e);
                    oldFilterUrls = new ArrayList<>();
                }

                // Reuse the serialized filter set only while the subscriptions are unchanged
                if (new HashSet<>(filterUrls).equals(new HashSet<>(oldFilterUrls)) && store.exists("serialized_filters") && store.exists("serialized_version")) {
                    // Check the version of the serialized filter set
                    long deserializerVersion = 4L;

                    // The version file holds a big-endian long, ByteBuffer's default order; a
                    // missing or shorter file reads as -1, which never equals 4, so the rebuild
                    // path runs.
                    ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
                    byte[] versionBytes = store.read("serialized_version");
                    long currentVersion;
                    if (versionBytes != null && versionBytes.length >= Long.BYTES) {
                        buffer.put(versionBytes);
                        ((Buffer) buffer).flip();
                        // flip switches the buffer from filling to reading, so getLong starts at
                        // byte 0.
                        currentVersion = buffer.getLong();
                    } else {
                        currentVersion = -1L;
                    }

                    if (currentVersion == deserializerVersion) {
                        FileStore deserializer = new FilterFileStore(1);

                        buffer = ByteBuffer.allocate(Long.BYTES);
                        versionBytes = deserializer.read("serialized_version");
                        if (versionBytes != null && versionBytes.length >= Long.BYTES) {
                            buffer.put(versionBytes);
                            ((Buffer) buffer).flip();
                            currentVersion = buffer.getLong();
                        } else {
                            currentVersion = -1L;
                        }

                        // VersionMismatchException must be unchecked, since doInBackground
                        // declares no throws; nothing here catches it, so it ends the task before
                        // the fallback below.
                        if (currentVersion != deserializerVersion) {
                            VersionMismatchException warning = new VersionMismatchException();

                            warning.actualVersion = currentVersion;
                            warning.expectedVersion = deserializerVersion;
                            throw warning;
                        }

                        byte[] serializedFilterList = deserializer.read("serialized_filters");
                        // The holder's primary field receives the deserialized set, and its
                        // secondary field supplies the ReentrantReadWriteLock that guards that
                        // assignment.
                        TypedHolder holder = TypedHolder.getSharedInstance();
                        ReentrantReadWriteLock lock = (ReentrantReadWriteLock) holder.secondary;

                        // If deserialization fails, the error is logged, nothing is installed, and
                        // the filter lists are loaded from their own files below.
                        boolean cacheLoaded = false;
                        // Any exception while reading or installing the set is logged and leaves
                        // cacheLoaded false.
                        try {
                            DataInputStream disf = new DataInputStream(new ByteArrayInputStream(serializedFilterList));

                            FilterSet preferredFirstFilterSet = new FilterSet(CommonUtils.readList(disf, SerializedFilter.READER));

                            try {
                                // The assignment and touch run under the write lock, which
                                // excludes any holder of the read lock; finally releases it even
                                // if touch throws.
                                lock.writeLock().lock();

                                holder.primary = preferredFirstFilterSet;
                                preferredFirstFilterSet.touch("AdBlock");
                            } finally {
                                lock.writeLock().unlock();
                            }
                            cacheLoaded = true;
                        } catch (Exception e) {
                            AnalyticsReporter.logError(e);
                        }

                        // With the cache installed, only subscriptions that isUpdateDue approves
                        // are downloaded, and then the task returns; otherwise execution falls
                        // through to the rebuild.
                        for (TrackedItem filterItem : filterSubscriptions) {
                            if (cacheLoaded && isUpdateDue(filterItem)) {
                                String filterName = filterItem.name;
                                FilterDownloader.download(filterItem, 0);
                            }
                        }
                        if (cacheLoaded) {
                            return null;
                        }
                    }
                }

                // Drop the serialized filter set and load each filter list from its own file
                FileStore cleaner = new FilterFileStore(1);
                // Deleting all three files keeps the next run from retrying a cache that was
                // stale, of another version or unreadable.
                cleaner.delete("serialized_version");
                cleaner.delete("serialized_filters");
                cleaner.delete("serialized_filters_urls");

                // A subscription whose name.filter file exists is registered from that file and
                // downloaded only when due; one without the file is always downloaded.
                for (TrackedItem filterItem : filterSubscriptions) {
                    String[] storedFiles = App.context.fileList();
                    if (storedFiles != null && storedFiles.length > 0) {
                        List<String> fileNames = Arrays.asList(storedFiles);
                        String filterName = filterItem.name;
                        if (fileNames.contains(filterName + ".filter")) {
                            String filterUrl = filterItem.path;
                            FileStore filterStore = new FilterFileStore(0);
                            String filterContent = new String(filterStore.read(filterName));
                            FilterDownloader.register(new DialogViews(4).createFilterList(1, filterUrl, filterContent));
                            if (isUpdateDue(filterItem)) {
                                FilterDownloader.download(filterItem, 0);
                            }
                            continue;
                        }
                    }
                    FilterDownloader.download(filterItem, 0);
                }
                break;
            case 1:
                Analytics.getInstance().getClass();
                AdblockEngine.getInstance().getClass();
                List<TrackedItem> filterList = AdblockSubscriptionStore.getSubscriptions();
                // Unlike isUpdateDue, this checks only the time sum and ignores the policy
                // preference and network state.
                for (TrackedItem filterItem : filterList) {
                    if (filterItem.createdAt + filterItem.modifiedAt <= System.currentTimeMillis() / 1000L) {
                        FilterDownloader.download(filterItem, 0);
                    }
                }
                break;
            case 2:
                String[] files = App.context.fileList();

                if (files == null || files.length <= 0 || !Arrays.asList(files).contains("MyMinerList.filter")) {
                    QueueStorage.scheduleUpdate(0);
                } else {
                    FilterList mylist = new DialogViews(4).createFilterList(1, QueueStorage.minerListUrl, new String(new FilterFileStore(0).read("MyMinerList")));
                    FilterRegistry.getInstance().addFilterList(mylist);

                    // The file age is computed in seconds from the last-modified time. 172800
                    // seconds is 48 hours, so a file written three days ago (259200) schedules an
                    // update, while one from yesterday (86400) does not.
                    long fileAge = System.currentTimeMillis();
                    File fileTmp = new File(App.context.getFilesDir(), "MyMinerList.filter");
                    long fileAge2 = fileAge - fileTmp.lastModified();
                    fileAge2 /= 1000;

                    if (fileAge2 >= 172800) {
                        QueueStorage.scheduleUpdate(0);
                    }
                }
                break;
            default:
                // An unknown taskType only schedules an update.
                QueueStorage.scheduleUpdate(0);
                break;
        }
        return null;
    }
}
