package app.store;

import java.io.IOException;

import adblock.FilterDownloader;
import app.App;
import app.analytics.AnalyticsReporter;
import app.core.BackgroundRunner;
import app.tasks.FilterWriter;

/**
 * The download queue of the miner filter list ("MyMinerList"): url is the address the next
 * download reads (the list's own address, or the one a "! Redirect:" line pointed to);
 * scheduleUpdate starts a download off the main thread, reload downloads now and hands the text
 * to FilterWriter, which stores, checks and registers it. The list's address is the setting
 * "adBlockMinerListUrl" (NoCoin's list when unset), so runs and tests can point it elsewhere.
 */
public final class QueueStorage {
    public static final String DEFAULT_MINER_LIST_URL =
            "https://raw.githubusercontent.com/hoshsadiq/adblock-nocoin-list/master/nocoin.txt";

    /** The list's address as last read from the setting (scheduleUpdate reads it again). */
    public static volatile String minerListUrl = readMinerListUrl();

    /** Where the next download reads from. */
    public static volatile String url = minerListUrl;

    private static final QueueStorage instance = new QueueStorage();

    public static QueueStorage getInstance() {
        return instance;
    }

    /** Downloads the list in the background; retries counts the redirects already followed. */
    public static void scheduleUpdate(final int retries) {
        minerListUrl = readMinerListUrl();
        url = minerListUrl;
        BackgroundRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                reload(retries);
            }
        });
    }

    private static String readMinerListUrl() {
        return App.preferences != null
                ? App.preferences.getString("adBlockMinerListUrl", DEFAULT_MINER_LIST_URL)
                : DEFAULT_MINER_LIST_URL;
    }

    /** Downloads url on the calling thread and hands the text on; a failure is logged. */
    public static void reload(int retries) {
        String text;
        try {
            text = FilterDownloader.fetch(url);
        } catch (IOException e) {
            AnalyticsReporter.logError(e);
            return;
        }
        new FilterWriter(retries, 0).saveFilterList(text);
    }
}
