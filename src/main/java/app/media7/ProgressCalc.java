package app.media7;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.bumptech.glide.module.AppGlideModule;
import com.iheartradio.m3u8.data.MasterPlaylist;

import androidx.media3.exoplayer.dash.manifest.DashManifest;

import app.App;
import app.settings.AppSettings;
import http.Request;

/**
 * Small app-wide helpers: progress arithmetic, the statistics consent that gates analytics and
 * crash reports, the WebView's user agent, the storage state and the naming rule for found
 * streams. Instances are the app's Glide module (MyAppGlideModule, kind 9), which keeps Glide's
 * default setup.
 */
public class ProgressCalc extends AppGlideModule {
    /** The UI mode service, set by prepare; the view-measurement code reads the mode type. */
    public static UiModeManager uiModeManager;

    public final int kind;

    public ProgressCalc(int kind) {
        this.kind = kind;
    }

    /** Manifest-declared Glide modules are not used; this module is the only one. */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    /** Looks up the services the measurement code needs; safe to call again. */
    public static void prepare() {
        if (uiModeManager == null) {
            uiModeManager = (UiModeManager) App.context.getSystemService(Context.UI_MODE_SERVICE);
        }
    }

    /** Whether the user allows usage statistics (the policy screen's checkbox and its setting). */
    public static Boolean isAnalyticsEnabled() {
        return AppSettings.preferences.getBooleanPref("userConsentSettingsAllowStatistics", AppSettings.userConsentAllowStatistics);
    }

    /** Crash reports go out under the same consent as usage statistics. */
    public static boolean isReportingEnabled() {
        return isAnalyticsEnabled();
    }

    /** progress of max in whole percent (0 to 100); 0 while max is unknown. */
    public static int percent(long progress, long max) {
        if (max <= 0L) {
            return 0;
        }
        long value = progress * 100L / max;
        return (int) Math.max(0L, Math.min(100L, value));
    }

    /** current of total in millionths (1,000,000 is done) and the scale, as the download keeps them. */
    public static int[] computeProgress(int current, int total) {
        long perMillion = total > 0 ? (long) current * 1000000L / total : 0L;
        return new int[]{(int) Math.min(perMillion, 1000000L), 1000000};
    }

    /** Two longs scaled down by the same factor until both fit an int, keeping their ratio. */
    public static int[] toIntPair(long first, long second) {
        while (first > Integer.MAX_VALUE || second > Integer.MAX_VALUE) {
            first >>= 1;
            second >>= 1;
        }
        return new int[]{(int) first, (int) second};
    }

    /** External storage is not mounted (removed, shared over USB, checking...). */
    public static boolean isStorageUnmounted() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The user agent pages are loaded with. */
    public static String defaultUserAgent() {
        // The tabs' own user agent outside the sites that need the desktop one: the one the
        // browserUserAgent setting asks for, so a load does not undo the desktop mode.
        return webconfig.UserAgents.current();
    }

    /**
     * Whether a found HLS master playlist is saved under the page title: adaptive-stream addresses
     * name their manifest (master.m3u8, index.m3u8), never the video, so they always are.
     */
    public static boolean computeSimpleFlag(Request request, MasterPlaylist playlist, boolean dynamic) {
        return true;
    }

    /** The same rule for an HLS media playlist. */
    public static Boolean computeBatchFlag(Request request, boolean dynamic) {
        return Boolean.TRUE;
    }

    /** The same rule for a DASH manifest. */
    public static boolean computeDescriptorFlag(Request request, DashManifest manifest, boolean dynamic) {
        return true;
    }

    /** Notes one step of the variant resolution in the debug log. */
    public static void record(String step, Request request, Object data) {
        if (Log.isLoggable("ProgressCalc", Log.DEBUG)) {
            Log.d("ProgressCalc", step + " " + (request != null ? request.url : null) + " " + data);
        }
    }
}
