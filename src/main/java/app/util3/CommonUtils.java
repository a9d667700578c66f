/*
 * Static helpers for an Android download and browser app: launching intents (open a file, share,
 * email, store links, video playback, settings), long arithmetic with rounding and overflow
 * handling, string scanning, argument and index checks, HTTP header building, and length-prefixed
 * list serialization over data streams. Download starts show a custom toast, notify listeners and
 * then hand an intent to a download launcher. Pin-lock helpers share one PasscodeLockManager held
 * in ProStatus.manager; setupPinLockConfig creates and registers it, and applyPinLockSettings then
 * writes its preferences. Bookmark helpers read and change the bookmark cache only while holding
 * DbLock.lock. Instance methods at the end are hooks that subclasses implement over FutureState
 * waiter, listener and value nodes.
 */
package app.util3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;

import app.analytics.AnalyticsReporter;
import com.iheartradio.m3u8.data.TrackData;
import com.iheartradio.m3u8.data.MediaPlaylist;
import com.iheartradio.m3u8.data.EncryptionMethod;
import com.iheartradio.m3u8.data.EncryptionData;
import app.browser.BaseTabController;
import app.browser.UrlBarTab;
import checks.CommonChecks;
import collections.ArrayConversions;
import collections.ListIndices;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import locks.DbLock;
import kotlinx.serialization.descriptors.SerialDescriptor;
import descriptors.DescriptorBuilder;
import descriptors.DescriptorImpl;
import descriptors.Kinds;
import feedback.dialog.FeedbackDialogs;
import app.download2.DownloadLauncher;
import app.fetch.ExecutorPools;
import fileprovider.RootPathStrategy;
import format.MessageBuilder;
import functions.Callback;
import future.FutureState;
import future.ListenerNode;
import future.WaiterNode;
import okhttp3.Headers;
import okhttp3.internal.Util;
import kotlin.jvm.internal.Intrinsics;
import io.BookmarkIconTask;
import dispatch.IntentDispatcher;
import app.mime.FileCategory;
import app.mime.MediaTypeChecker;
import app.mime.MimeTypes;
import app.browser.model.BrowserEntry;
import app.browser.model.ShortcutEntry;
import ih.PasscodeLockManager;
import pinlock.PinLockDefaults;
import platform.DeviceInfo;
import pool.BoundedPool;
import pooling.ListenerHolder;
import app.bookmarks.TaggedHolder;
import pro.ProStatus;
import app.dialog3.DispatchHandler;
import app.dialog3.MobileDataClickListener;
import app.dialog3.PlaylistDialogState;
import http.Request;
import sequences.SequenceIterator;
import app.download6.BaseDownloadService;
import app.download5.UnsupportedSiteChecker;
import state.SharedState;
import storage.AdblockEngine;
import storage.BookmarkDbOperation;
import storage.BookmarkStore;
import app.io.StreamReader;
import app.io.StreamWriter;
import strings.Concat;
import text.BlankChecker;
import text.StringTrimmer;
import text.Strings;
import colors.ColorUtils;
import kotlin.internal.ProgressionUtilKt;
import ui.toast.ToastDefaults;
import urlproc.UrlProcessor;
import app.data.NamePair;
import app.util.ContextUtils;
import views.DescendantWalker;
import views.WindowFitsApi30;
import app.core.AbstractEncoder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.PinEnterActivity;
import valnonix.apps.vd.application.MyApplication;
import valnonix.apps.vd.downloadmanager.service.DownloadService;

/**
 * Abstract only because of the instance hooks at the bottom; the static helpers are called on the
 * class and need no instance.
 */
public abstract class CommonUtils {

    public static int flags;
    public static final int DEFAULT_FLAGS = 0;
    public static SharedState sharedState;
    /**
     * Mutable static defaults, each starting at 10; they are process-wide, so a change by one
     * caller is seen by every later reader.
     */
    public static int defaultRetryCount = 10;
    public static int defaultDelay = 10;
    public static int defaultBackoff = 10;
    public static int defaultTimeout = 10;

    /**
     * Wraps the intent in a system chooser and, where supported, hides this app's own activities
     * from it, so sharing cannot loop back into the app.
     */
    public static Intent createChooserExcludingSelf(Context context, Intent intent, String title) {
        Intent chooser = Intent.createChooser(intent, title);
        // The exclude-components extra is only passed on API 24 and later; on older versions the
        // app's own activities can still appear in the chooser.
        if (Build.VERSION.SDK_INT >= 24) {
            String packageName = context.getPackageName();
            ArrayList<ComponentName> excluded = new ArrayList<>(16);
            // Every activity that resolves the intent is checked, and only those whose package
            // equals this app's package name are added to the exclusion list.
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo.packageName.equals(packageName)) {
                    excluded.add(new ComponentName(activityInfo.packageName, activityInfo.name));
                }
            }
            chooser.putExtra("android.intent.extra.EXCLUDE_COMPONENTS", excluded.toArray(new ComponentName[0]));
        }
        return chooser;
    }

    /**
     * Divides j by j2 and rounds the quotient with the given mode; a j2 of zero throws
     * ArithmeticException from the plain division below, before any mode is looked at.
     */
    public static long divideRounded(long j, long j2, RoundingMode mode) {
        int signum;
        long absRem;
        Objects.requireNonNull(mode);
        // Java division truncates toward zero, so q is already the DOWN answer, and rem2 carries
        // the sign of j.
        long q = j / j2;
        long rem2 = j - (j2 * q);
        if (rem2 == 0) {
            return q;
        }
        // signum is +1 when the exact quotient is positive and -1 when negative: the xor has its
        // top bit set only when the signs differ. Example: j=-7, j2=2 gives q=-3, rem2=-1,
        // signum=-1.
        signum = 1 | (int) ((j ^ j2) >> 63);
        switch (mode) {
            case UNNECESSARY:
                if (rem2 == 0) {
                    return q;
                } else {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
            case DOWN:
                return q;
            case UP:
                // UP moves away from zero: 7/2 gives 4, and -7/2 gives -4.
                return q + signum;
            // CEILING adjusts only positive quotients, since truncation already rounded negative
            // ones upward; -7/2 stays -3.
            case CEILING:
                if (signum > 0) {
                    return q + signum;
                } else {
                    return q;
                }
            // FLOOR adjusts only negative quotients: -7/2 becomes -4, while 7/2 stays 3.
            case FLOOR:
                if (signum >= 0) {
                    return q;
                } else {
                    return q + signum;
                }

            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                absRem = Math.abs(rem2);
                // Compares |rem| with |j2|-|rem| instead of computing |j2|/2, which avoids losing
                // the half for odd divisors. Example: 7/2 gives absRem=1, so 1-(2-1)=0, an exact
                // tie.
                long cmpRemToHalfDivisor = absRem - (Math.abs(j2) - absRem);
                // subtracting two nonnegative longs can't overflow
                if (cmpRemToHalfDivisor == 0) { // exactly half
                    // On a tie HALF_UP rounds away from zero, HALF_EVEN only when q is odd, and
                    // HALF_DOWN keeps q. Example: 7/2 with HALF_EVEN has q=3, which is odd, so the
                    // result is 4; 5/2 has q=2, which is even, so it stays 2.
                    boolean roundUp =
                        mode == RoundingMode.HALF_UP
                            || (mode == RoundingMode.HALF_EVEN && (q & 1L) != 0L);
                    if (roundUp) {
                        return q + signum;
                    }
                    return q;
                } else if (cmpRemToHalfDivisor > 0) { // closer to the next value
                    return q + signum;
                } else {
                    return q;
                }
            default:
                throw new AssertionError();
        }
    }

    /**
     * Makes ProStatus.manager point to the single PasscodeLockManager and registers it as a
     * listener on the shared BoundedPool tracker.
     */
    public static void setupPinLockConfig(ProStatus prostatus) {
        BoundedPool passcodeStore = MyApplication.getInstance().sessionTracker;
        MyApplication myApplication = MyApplication.getInstance();
        prostatus.getClass();
        PasscodeLockManager current = ProStatus.manager;
        // The previous manager is removed from the tracker listeners first; the same instance is
        // added back below if it is still the singleton, so it is never left registered twice.
        if (current != null) {
            Objects.requireNonNull(current.passcodeStore);
            BoundedPool.tracker.listeners.remove(current);
        }
        // The singleton is built only once per process; later calls reuse it, including the
        // passcode store taken from the session tracker on that first call.
        if (PasscodeLockManager.instance == null) {
            PasscodeLockManager manager = new PasscodeLockManager();
            manager.inSecureActivity = false;
            manager.app = myApplication;
            manager.lockActivityClass = PinEnterActivity.class;
            manager.excludedActivityNames = new HashSet<>();
            manager.passcodeStore = passcodeStore;
            // Preferences go to the file named package name plus "_preferences", which is the
            // app's default shared preferences file.
            manager.prefs = myApplication.getSharedPreferences(myApplication.getPackageName() + "_preferences", 0);
            manager.inSecureActivity = false;
            manager.secureActivityMode = 4;
            PasscodeLockManager.instance = manager;
        }
        PasscodeLockManager instance = PasscodeLockManager.instance;
        ProStatus.manager = instance;
        Objects.requireNonNull(instance.passcodeStore);
        // Registration is checked with contains, so repeated calls keep exactly one entry for the
        // manager.
        ArrayList listeners = BoundedPool.tracker.listeners;
        if (!listeners.contains(instance)) {
            listeners.add(instance);
        }
    }

    /**
     * Enables the pin lock from app settings: the lock manager is only set up when the
     * "pinLockEnable" preference (falling back to PinLockDefaults.defaultEnabled) is true.
     */
    public static void applyPinLockSettings() {
        boolean enabledByDefault = PinLockDefaults.defaultEnabled;
        TaggedHolder prefs = PinLockDefaults.preferences;
        if (prefs.getBooleanPref("pinLockEnable", enabledByDefault)) {
            ProStatus prostatus = ProStatus.getInstance();
            Objects.requireNonNull(prostatus);
            // The manager preferences are written only on the first setup; once a manager is set,
            // a changed timeout is not picked up here.
            if (!ProStatus.isLockManagerSet()) {
                setupPinLockConfig(prostatus);
                PasscodeLockManager passcodeLockManager = ProStatus.manager;
                passcodeLockManager.prefs.edit().putInt("LOGO_ID_PREFERENCE_KEY", -1).apply();
                passcodeLockManager.prefs.edit().putBoolean("SHOW_FORGOT_PREFERENCE_KEY", true).apply();
                // The stored timeout is in seconds and the manager expects milliseconds: a setting
                // of 30 becomes 30000.
                long j = prefs.getIntPref("pinLockTimeout", PinLockDefaults.defaultTimeout) * 1000;
                passcodeLockManager.prefs.edit().putLong("TIMEOUT_MILLIS_PREFERENCE_KEY", j).apply();
            }
        }
    }

    /**
     * Splits a second count into zero-padded hours, minutes and seconds: 3725 gives "01:02:05".
     * Hours do not wrap at 24, so 90000 gives "25:00:00".
     */
    public static String formatDuration(long seconds) {
        long hour = seconds / 3600;
        long minute = (seconds % 3600) / 60;
        long second = seconds % 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Binary GCD: it strips the factors of two, repeatedly replaces the larger odd value by the
     * odd part of the difference, and then restores the shared power of two. Example gcd(12,18):
     * a=3 with aTwos=2, b=9 with bTwos=1; delta=-6 gives a=3 and b=3, so the result is 3<<1=6.
     */
    public static long gcd(long a, long b) {
        CommonChecks.checkNonNegative(a, "a");
        CommonChecks.checkNonNegative(b, "b");
        // A zero argument returns the other one, so gcd(0,0) is 0 and no trailing-zero count is
        // taken on zero.
        if (a == 0L) {
            return b;
        } else if (b == 0L) {
            return a;
        }
        int aTwos = Long.numberOfTrailingZeros(a);
        a >>= aTwos; // divide out all 2^aTwos factors for a
        int bTwos = Long.numberOfTrailingZeros(b);
        b >>= bTwos; // divide out all 2^bTwos factors for b
        /*
         * a and b are odd here.
         * If a - b == 0, then a == b, and a and b are both the gcd.
         * Otherwise, we reduce a by the smaller value. Since a and b are both odd, a - b is even, which
         * we set as a.  This reduces a to at least be halved.
         */
        while (a != b) {
            long delta = a - b;
            long minDeltaOrZero = delta & (delta >> (Long.SIZE - 1));
            // equivalent to Math.min(delta, 0)
            a = delta - minDeltaOrZero - minDeltaOrZero;
            // sets a to Math.abs(delta)
            // a is now nonnegative and at most the prior value of a - b.  Also, a is even,
            // because a and b are both odd.
            // b is increased by the old a - b, which is even.  b thus remains odd.
            b += minDeltaOrZero; // sets b to min(old a, b)
            a >>= Long.numberOfTrailingZeros(a); // divide out all factors of 2 from a
        }
        return a << Math.min(aTwos, bTwos); // returns 2^Math.min(aTwos, bTwos) * a
    }

    /**
     * This and the four scanners below share one contract: a negative start is clamped to 0, a
     * start at or past the end returns str.length(), and when no character matches the result is
     * also str.length(), so the result can be used directly as a substring bound.
     */
    public static int findNextLetterOrDigit(int startIndex, String str) {
        if (startIndex >= str.length()) {
            return str.length();
        }
        int i2 = Math.max(startIndex, 0);
        for (; i2 < str.length(); i2++) {
            if (Character.isLetterOrDigit(str.charAt(i2))) {
                return i2;
            }
        }
        return str.length();
    }

    /**
     * Example: findNextNonDigit(0, "123ab") returns 3, and findNextNonDigit(0, "123") returns 3 as
     * well, the string length.
     */
    public static int findNextNonDigit(int startIndex, String str) {
        if (startIndex >= str.length()) {
            return str.length();
        }
        int i2 = Math.max(startIndex, 0);
        for (; i2 < str.length(); i2++) {
            if (!Character.isDigit(str.charAt(i2))) {
                return i2;
            }
        }
        return str.length();
    }

    /**
     * Used with findNextLetterOrDigit to cut out one run of letters and digits.
     */
    public static int findNextNonLetterOrDigit(int startIndex, String str) {
        if (startIndex >= str.length()) {
            return str.length();
        }
        int i2 = Math.max(startIndex, 0);
        for (; i2 < str.length(); i2++) {
            if (!Character.isLetterOrDigit(str.charAt(i2))) {
                return i2;
            }
        }
        return str.length();
    }

    /**
     * Whitespace follows Character.isWhitespace, which covers tabs and line breaks but not the
     * non-breaking space.
     */
    public static int findNextNonWhitespace(int startIndex, String str) {
        if (startIndex >= str.length()) {
            return str.length();
        }
        int i2 = Math.max(startIndex, 0);
        for (; i2 < str.length(); i2++) {
            if (!Character.isWhitespace(str.charAt(i2))) {
                return i2;
            }
        }
        return str.length();
    }

    /**
     * Returns the first whitespace index at or after startIndex.
     */
    public static int findNextWhitespace(int startIndex, String str) {
        if (startIndex >= str.length()) {
            return str.length();
        }
        int i2 = Math.max(startIndex, 0);
        for (; i2 < str.length(); i2++) {
            if (Character.isWhitespace(str.charAt(i2))) {
                return i2;
            }
        }
        return str.length();
    }

    /**
     * Folds the high 32 bits into the low 32 with xor, the same value as Long.hashCode.
     */
    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }

    /**
     * Returns a string of numSpaces spaces; zero gives an empty string and a negative count throws
     * NegativeArraySizeException from the array allocation.
     */
    public static String createSpaces(int numSpaces) {
        char[] chars = new char[numSpaces];
        Arrays.fill(chars, ' ');
        return new String(chars);
    }

    /**
     * True as soon as any track has encryption data whose method is present and is not NONE;
     * tracks without encryption data are skipped, and an empty playlist gives false.
     */
    public static boolean hasCategorizedItems(MediaPlaylist batch) {
        for (TrackData item : batch.getTracks()) {
            EncryptionData categoryInfo = item.getEncryptionData();
            if (categoryInfo == null) {
                continue;
            }
            EncryptionMethod category = categoryInfo.getMethod();
            if (category != null && category != EncryptionMethod.NONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when a lock manager has been set up and its preferences hold a "PASSCODE" entry.
     */
    public static boolean isPasscodeSet() {
        ProStatus prostatus = ProStatus.getInstance();
        Objects.requireNonNull(prostatus);
        return ProStatus.isLockManagerSet() && ProStatus.manager.prefs.contains("PASSCODE");
    }

    public static boolean isNotEmpty(String str) {
        return !isNullOrEmpty(str);
    }

    public static boolean isNullOrEmpty(String s2) {
        return s2 == null || s2.isEmpty();
    }

    /**
     * Requires the index to leave room for two chars, so a negative index or the last index
     * returns false instead of throwing.
     */
    public static boolean isSurrogatePairAt(int index, String string) {
        return index >= 0 && index <= string.length() - 2 && Character.isHighSurrogate(string.charAt(index)) && Character.isLowSurrogate(string.charAt(index + 1));
    }

    /**
     * Reads until bytesToRead bytes are collected or the stream ends, in chunks of at most 8192;
     * size is only the buffer's initial capacity. Example: bytesToRead=10000 reads 8192 and then
     * asks for 1808. Early end of stream returns the shorter array.
     */
    public static byte[] readUpTo(InputStream inputStream, int size, int bytesToRead) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(size);
        byte[] data = new byte[8192];
        while (buffer.size() < bytesToRead) {
            int readNow = inputStream.read(data, 0, Math.min(bytesToRead - buffer.size(), data.length));
            if (readNow == -1) {
                break;
            }
            buffer.write(data, 0, readNow);
        }
        return buffer.toByteArray();
    }

    /**
     * On API levels 21 and 22 only, media items and media descriptions are rebuilt as new
     * instances from the same field values; other types, and all other API levels, pass through
     * unchanged.
     */
    public static Object workaroundParcelable(Parcelable parcelable) {
        int sdkInt = DeviceInfo.sdkInt;
        if (sdkInt >= 21 && sdkInt < 23) {
            if (parcelable instanceof MediaBrowserCompat$MediaItem) {
                MediaBrowserCompat$MediaItem mediaItem = (MediaBrowserCompat$MediaItem) parcelable;
                MediaDescriptionCompat description = mediaItem.b;
                return new MediaBrowserCompat$MediaItem(new MediaDescriptionCompat(description.a, description.b, description.c, description.d, description.e, description.f, description.g, description.h), mediaItem.a);
            } else if (parcelable instanceof MediaDescriptionCompat) {
                MediaDescriptionCompat description2 = (MediaDescriptionCompat) parcelable;
                return new MediaDescriptionCompat(description2.a, description2.b, description2.c, description2.d, description2.e, description2.f, description2.g, description2.h);
            }
        }
        return parcelable;
    }

    /**
     * Builds okhttp Headers from alternating names and values, trimming each entry and validating
     * each pair before the headers are created.
     */
    public static Headers headersOf(String... strArr) {
        if (strArr.length % 2 != 0) {
            throw new IllegalArgumentException("Expected alternating header names and values");
        }
        // The array is cloned, so trimming leaves the caller's array untouched.
        String[] values = (String[]) strArr.clone();
        for (int i0 = 0; i0 < values.length; i0++) {
            String str = values[i0];
            if (str == null) {
                throw new IllegalArgumentException("Headers cannot be null");
            }
            values[i0] = StringTrimmer.trim(str).toString();
        }
        // last is the index of the final name: for four values it is 2, so pairs start at 0 and 2;
        // when it is negative the validation loop is skipped.
        int last = ProgressionUtilKt.getProgressionLastElement(0, values.length - 1, 2);
        if (last >= 0) {
            int i = 0;
            while (true) {
                int next = i + 2;
                String name = values[i];
                String value = values[i + 1];
                validateHeaderName(name);
                validateHeaderValue(value, name);
                if (i == last) {
                    break;
                }
                i = next;
            }
        }
        // The trimmed, validated copy is passed on, not the original arguments.
        return Headers.of(values);
    }

    /**
     * Opens a local file in another app: the helper result on str supplies the type, and when it
     * is null no intent is built and a message is shown instead.
     */
    public static void openFile(Activity activity, File file, String str) {
        String mimeType = com.bumptech.glide.d_2.d0(str);
        Map.Entry maxTarget = null;
        Intent intent = null;
        if (mimeType != null) {
            Uri data;
            intent = new Intent(Intent.ACTION_VIEW);
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
            // content URI built below.
            intent.addFlags(1);
            if (Build.VERSION.SDK_INT >= 24) {
                // The authority must match the file provider declared for this app, built from the
                // package name plus ".fileProvider".
                String authority = activity.getApplicationContext().getPackageName() + ".fileProvider";
                RootPathStrategy strategy = RootPathStrategy.get(activity.getApplicationContext(), authority);
                String absolutePath;
                try {
                    // The canonical path resolves symbolic links and ".." parts, so the prefix
                    // comparison with the configured roots cannot be fooled by an alternate
                    // spelling of the same path.
                    absolutePath = file.getCanonicalPath();
                } catch (IOException e) {
                    throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
                }
                for (Map.Entry target : (Set<Map.Entry>) strategy.roots.entrySet()) {
                    String rootPath = ((File) target.getValue()).getPath();
                    // When several roots contain the file, the one with the longest path wins.
                    // Example: with roots "/data/app" and "/data/app/files", the file
                    // "/data/app/files/a.mp4" is matched to the second one.
                    if (RootPathStrategy.belongsToRoot(absolutePath, rootPath) && (maxTarget == null || rootPath.length() > ((File) maxTarget.getValue()).getPath().length())) {
                        maxTarget = target;
                    }
                }
                if (maxTarget != null) {
                    String rootPath2 = ((File) maxTarget.getValue()).getPath();
                    // The root prefix and its separator are cut off, so the root "/data/app/files"
                    // and the file "/data/app/files/a.mp4" leave "a.mp4".
                    if (rootPath2.endsWith("/")) {
                        absolutePath = absolutePath.substring(rootPath2.length());
                    } else {
                        absolutePath = absolutePath.substring(rootPath2.length() + 1);
                    }
                    data = new Uri.Builder().scheme("content").authority(strategy.authority).encodedPath(Uri.encode((String) maxTarget.getKey()) + '/' + Uri.encode(absolutePath, "/")).build();
                } else {
                    throw new IllegalArgumentException(Concat.concat("Failed to find configured root that contains ", absolutePath));
                }
            } else {
                // Before API 24 a plain file URI is used, with no file provider involved.
                data = Uri.fromFile(file);
            }
            intent.setDataAndType(data, mimeType);
        }
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            // Without a type, video files get the video-player message and all other files get the
            // generic no-app message.
            com.bumptech.glide.d_2.B0(activity, MediaTypeChecker.isOfCategory(str, FileCategory.VIDEO) ? R.string.noVideoPlayerForFileMsg : R.string.noAppForFileMsg);
        }
    }

    public static void openPlayStoreLink(Context context, String str) {
        if (isNotEmpty(str) && str.startsWith("market://")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
            } catch (ActivityNotFoundException e) {
                AnalyticsReporter.logError(e);
                com.bumptech.glide.d_2.B0(context, R.string.googlePlayNotFound);
            }
        } else if (!tryStartViewIntent(context, str, null)) {
            com.bumptech.glide.d_2.B0(context, R.string.webBrowserNotFound);
        }
    }

    /**
     * Opens str with ACTION_VIEW, limited to package str2 when that is given; returns false and
     * logs the error when no activity can handle it.
     */
    public static boolean tryStartViewIntent(Context context, String str, String str2) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
            if (str2 != null) {
                intent.setPackage(str2);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AnalyticsReporter.logError(e);
            return false;
        }
    }

    /**
     * Adds a bookmark for the page, with -1 as id and as last field, and a default icon; then it
     * starts an icon fetch for the URL.
     */
    public static void addDownloadEntry(String title, String url) {
        BrowserEntry entry = new BrowserEntry(-1L, title, url, "", BrowserEntry.createDefaultIcon(title, url), -1);
        BookmarkStore store = AdblockEngine.getBookmarkStore();
        // Checking the cache and adding must happen under the same lock, or two callers could both
        // see the entry as missing and add it twice.
        synchronized (DbLock.lock) {
            if (!store.cache.containsEntry(entry)) {
                store.addBookmark(entry);
                // A copy goes to the database executor, so later changes to the cached entry do
                // not race with the database write.
                store.dbExecutor.post(new BookmarkDbOperation(entry.copy(), 1));
                store.notifyChanged();
            }
        }
        BoundedPool pool = new BoundedPool(29);
        // The icon task runs even when the entry already existed, because it is started outside
        // the duplicate check.
        new BookmarkIconTask(url, pool, entry).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
    }

    /**
     * Reads one long column from the first row the resolver returns; a missing row, a null value
     * or any exception gives 0, and the cursor is closed in every case.
     */
    public static long queryLong(ComponentActivity componentActivity, Uri uri, String str) {
        ContentResolver contentResolver = componentActivity.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, new String[]{str}, null, null, null);
            // A null cursor from the resolver makes moveToFirst throw NullPointerException, which
            // the catch below turns into 0.
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return 0L;
            }
            return cursor.getLong(0);
        } catch (Exception e) {
            e.toString();
            return 0L;
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Opens the contact editor with the phone and email filled in; empty or null values are left
     * out.
     */
    public static void insertContact(Context context, String phone, String email) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.dir/contact");
        if (phone != null && !phone.isEmpty()) {
            String number = phone;
            String prefix = "tel:";
            // Only the part after "tel:" is passed on; a number without that prefix is sent as
            // given.
            if (phone.startsWith(prefix)) {
                number = number.substring(prefix.length());
            } else {
                number = phone;
            }
            intent.putExtra("phone", number);
        }
        if (email != null && !email.isEmpty()) {
            intent.putExtra("email", com.bumptech.glide.c_2.n(email));
        }
        // The intent is started only when some activity resolves it, so a device without a
        // contacts app does nothing instead of throwing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Same flow as queryLong but returns the column as a string, and null for a missing row, a
     * null value or a failure.
     */
    public static String queryString(ComponentActivity componentActivity, Uri uri, String str) {
        ContentResolver contentResolver = componentActivity.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, new String[]{str}, null, null, null);
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return null;
            }
            return cursor.getString(0);
        } catch (Exception e) {
            e.toString();
            return null;
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Builds the message for a bad position index: a negative index is reported first, a negative
     * size throws IllegalArgumentException, and otherwise the index is over the size. Example:
     * index 7 with size 5 gives "index (7) must not be greater than size (5)".
     */
    public static String checkIndexMessage(int index, int size, String desc) {
        if (index < 0) {
            return CommonChecks.lenientFormat("%s (%s) must not be negative", desc, index);
        } else if (size < 0) {
            throw new IllegalArgumentException(Strings.prefixed(size, "negative size: "));
        } else {
            return CommonChecks.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
    }

    /**
     * Marks a relaunch as pending, clears the shared map held by TaggedHolder and, when a lock
     * manager exists, makes it ask for the PIN on the next start, then finishes every activity in
     * the task.
     */
    public static void logoutAndFinish(ComponentActivity componentActivity) {
        MyApplication.getInstance().launchPending = true;
        ((ArrayMap) TaggedHolder.getInstance().value).clear();
        ProStatus prostatus = ProStatus.getInstance();
        Objects.requireNonNull(prostatus);
        boolean lockManagerSet = ProStatus.isLockManagerSet();
        if (lockManagerSet) {
            ProStatus.manager.prefs.edit().putBoolean("PIN_VERIFY_PIN_ON_START_PREFERENCE_KEY", true).apply();
        }
        componentActivity.finishAffinity();
    }

    /**
     * The builder callback runs before the descriptor is created, because the element count is
     * read from the names the callback added.
     */
    public static final DescriptorImpl buildClassDescriptor(String serialName, SerialDescriptor[] typeParams, Callback builderAction) {
        if (!BlankChecker.isBlank(serialName)) {
            DescriptorBuilder builder = new DescriptorBuilder(serialName);
            builderAction.invoke(builder);
            return new DescriptorImpl(serialName, Kinds.CLASS, builder.elementNames.size(), ArrayConversions.toList(typeParams), builder);
        }
        throw new IllegalArgumentException("Blank serial names are prohibited");
    }

    /**
     * Reads an int count followed by that many values, each decoded by valueParser; it is the
     * reader for the format that writeList produces.
     */
    public static ArrayList readList(DataInputStream stream, StreamReader valueParser) {
        try {
            int listSize = stream.readInt();
            ArrayList list = new ArrayList<>(listSize);
            for (int i1 = 0; i1 < listSize; ++i1) {
                list.add(valueParser.read(stream));
            }
            return list;
        } catch (Throwable e) {
            // rethrows checked stream errors without declaring them
            throw sneakyThrow(e);
        }
    }

    /**
     * Same as buildClassDescriptor but for any kind except CLASS, which is rejected here so that
     * class descriptors go through buildClassDescriptor.
     */
    public static final DescriptorImpl buildSerialDescriptor(String serialName, CommonChecks kind, SerialDescriptor[] typeParams, Callback builderAction) {
        Intrinsics.checkNotNull(serialName, "serialName");
        if (!BlankChecker.isBlank(serialName)) {
            if (!kind.equals(Kinds.CLASS)) {
                DescriptorBuilder builder = new DescriptorBuilder(serialName);
                builderAction.invoke(builder);
                return new DescriptorImpl(serialName, kind, builder.elementNames.size(), ArrayConversions.toList(typeParams), builder);
            }
            throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
        }
        throw new IllegalArgumentException("Blank serial names are prohibited");
    }

    /**
     * Walks the views produced by a DescendantWalker over view, stepping a coroutine-driven
     * sequence iterator, and makes sure each of them carries a ListenerHolder tag.
     */
    public static final void ensurePoolingListeners(View view) {
        Intrinsics.checkNotNull(view, "<this>");
        DescendantWalker children = new DescendantWalker(view, null);
        SequenceIterator iterator = new SequenceIterator();
        iterator.nextStep = IntrinsicsKt.createCoroutineUnintercepted((kotlin.jvm.functions.Function2) children, iterator, iterator);
        while (iterator.hasNext()) {
            View child = (View) iterator.next();
            // The holder is created and tagged on first visit, so later walks find the same holder
            // on the view.
            ListenerHolder container = (ListenerHolder) child.getTag(R.id.pooling_container_listener_holder_tag);
            if (container == null) {
                container = new ListenerHolder();
                child.setTag(R.id.pooling_container_listener_holder_tag, container);
            }
            ArrayList list = container.listeners;
            int lastIndex = ListIndices.lastIndex(list);
            if (-1 < lastIndex) {
                // no registered listener can be of the expected listener type
                list.get(lastIndex).getClass();
                throw new ClassCastException();
            }
        }
    }

    /**
     * Gives the request to the first processor whose matches call accepts its URL and returns that
     * processor's result; if none match, or the URL cannot be parsed (the error is logged), the
     * request comes back unchanged.
     */
    public static Request resolveUrlWithHandlers(Request mediaInfo, String urlString, List urlProcessors) {
        try {
            URL url = new URL(mediaInfo.url);
            for (UrlProcessor processor : (List<UrlProcessor>) urlProcessors) {
                if (processor.matches(url, mediaInfo)) {
                    return processor.transform(url, mediaInfo);
                }
            }
        } catch (MalformedURLException e) {
            AnalyticsReporter.logError(e);
        }
        return mediaInfo;
    }

    /**
     * Multiplies two longs, clamping to Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping. The
     * sum of the leading zeros of a, ~a, b and ~b estimates how many bits the product needs.
     */
    public static long saturatedMultiply(long a, long b) {
        // see Hacker's Delight, sec. 2-12 (check to see if the result has the right sign) and 5-1
        // (High-order product signed)
        int leadingZerosA2 = Long.numberOfLeadingZeros(a);
        int leadingZerosA = Long.numberOfLeadingZeros(~a) + leadingZerosA2;
        int leadingZerosB2 = leadingZerosA + Long.numberOfLeadingZeros(b);
        int leadingZerosB = leadingZerosB2 + Long.numberOfLeadingZeros(~b);
        // More than 65 leading zeros in total means the product surely fits, so the plain product
        // is returned without further checks.
        if (leadingZerosB > Long.SIZE + 1) {
            return a * b;
        }
        // Adding the sign bit of a^b turns MAX_VALUE into MIN_VALUE when the signs differ, which
        // is the right clamp for a negative product.
        long limit = Long.MAX_VALUE + ((a ^ b) >>> 63);
        // Fewer than 64 leading zeros surely overflows. Example: a=b=2^40 gives 23+0+23+0=46, so
        // MAX_VALUE is returned.
        if (leadingZerosB < Long.SIZE
            // it's going to overflow the most-negative value
            | (b == Long.MIN_VALUE & a < 0)) {
            return limit;
        }
        long product = a * b;
        // In the border band the product is checked by dividing it back; a result that does not
        // give b back has lost bits.
        if (a != 0 && product / a != b) {
            // some bits lost: overflow
            return limit;
        }
        return product;
    }

    /**
     * Opens an email draft with only the fields that have values; if no activity handles it, the
     * error is logged and a message shown.
     */
    public static void sendEmail(Context context, String to, String[] cc, String[] bcc, String subject, String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // A bare "mailto:" URI with ACTION_SENDTO limits the choice to email apps; the
            // recipients go in the extras instead.
            intent.setData(Uri.parse("mailto:"));
            if (isNotEmpty(to)) {
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            }
            if (cc != null && cc.length > 0) {
                intent.putExtra(Intent.EXTRA_CC, cc);
            }
            if (bcc != null && bcc.length > 0) {
                intent.putExtra(Intent.EXTRA_BCC, bcc);
            }
            if (!subject.isEmpty()) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            if (text != null && !text.isEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AnalyticsReporter.logError(e);
            com.bumptech.glide.d_2.B0(context, R.string.noEmailAppMsg);
        }
    }

    // true clears the flags that lay the content out behind the system bars
    public static void setLightStatusBars(Window window, boolean lightStatusBars) {
        // API 30 and later delegate to the insets-based helper, since the system UI visibility
        // flags used below are deprecated there.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowFitsApi30.apply(window, lightStatusBars);
            return;
        }
        View view = window.getDecorView();
        int systemUiFlags = view.getSystemUiVisibility();
        if (lightStatusBars) {
            // The same three layout flags are cleared or set together, so content is laid out
            // either inside the system bars or behind them.
            systemUiFlags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            systemUiFlags |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        view.setSystemUiVisibility(systemUiFlags);
    }

    /**
     * Shares a link as plain text through a chooser that leaves out this app's own activities; a
     * null link sends no text extra.
     */
    public static void shareLink(Context context, String link) {
        try {
            String title = context.getString(R.string.linkShareChooserHeader);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            if (link != null) {
                intent.putExtra(Intent.EXTRA_TEXT, link);
            }
            context.startActivity(createChooserExcludingSelf(context, intent, title));
        } catch (ActivityNotFoundException e) {
            AnalyticsReporter.logError(e);
            com.bumptech.glide.d_2.B0(context, R.string.noShareAppMsg);
        }
    }

    public static void requireArgument(String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    /**
     * Maps a shortcut to database columns; the shortcut's key is stored as "iconFileName" and its
     * position as "orderNumber".
     */
    public static ContentValues toContentValues(ShortcutEntry shortcutEntry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", shortcutEntry.title);
        contentValues.put("url", shortcutEntry.url);
        contentValues.put("iconFileName", shortcutEntry.key);
        contentValues.put("orderNumber", Integer.valueOf(shortcutEntry.position));
        return contentValues;
    }

    public static void requireArgumentBare(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Shows a custom toast with a tinted frame, an icon and a message; z picks the
     * recording-started text over the download-started one.
     */
    public static void showDownloadToast(boolean z, Activity activity) {
        String text = android.support.v4.media.session.b_2.H(z ? R.string.recordingStartedMsg : R.string.downloadStartedMsg);
        Drawable drawable = ContextUtils.getDrawable(activity, R.drawable.ic_download_black_24dp);
        int backgroundColor = ColorUtils.resolveColor(activity, R.attr.appColorRedContainer, "d");
        int textColor = ColorUtils.resolveColor(activity, R.attr.appColorOnRedContainer, "d");
        Typeface typeface = ToastDefaults.typeface;
        // The empty text is only a placeholder: the view is replaced below, and duration 0 is
        // Toast.LENGTH_SHORT.
        Toast toastCustom = Toast.makeText(activity, "", 0);
        View root = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.toast_layout, null);
        LinearLayout toastRoot = (LinearLayout) root.findViewById(R.id.toast_root);
        View iconView = (ImageView) root.findViewById(R.id.toast_icon);
        TextView textView = (TextView) root.findViewById(R.id.toast_text);
        Drawable frame = (NinePatchDrawable) ContextUtils.getDrawable(activity, R.drawable.toast_frame);
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        // SRC_IN keeps the shape of the nine-patch frame and paints it in the background color.
        frame.setColorFilter(backgroundColor, mode);
        root.setBackground(frame);
        // The icon is required here, and the check runs after the frame is already set on the root
        // view.
        if (drawable == null) {
            throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
        }
        if (ToastDefaults.tintIcon) {
            drawable.setColorFilter(textColor, mode);
        }
        iconView.setBackground(drawable);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTypeface(ToastDefaults.typeface);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text size follows the user's font scale.
        textView.setTextSize(2, ToastDefaults.textSize);
        toastCustom.setView(root);
        // When queueing is off, the previous toast is cancelled and this one is remembered, so
        // only the newest toast stays visible.
        if (!ToastDefaults.allowQueue) {
            Toast toast = ToastDefaults.lastToast;
            if (toast != null) {
                toast.cancel();
            }
            ToastDefaults.lastToast = toastCustom;
        }
        int gravity = ToastDefaults.gravity;
        // -1 in any of the three defaults means keep the toast's own value for that setting.
        if (gravity == -1) {
            gravity = toastCustom.getGravity();
        }
        int xOffset = ToastDefaults.xOffset;
        if (xOffset == -1) {
            xOffset = toastCustom.getXOffset();
        }
        int yOffset = ToastDefaults.yOffset;
        if (yOffset == -1) {
            yOffset = toastCustom.getYOffset();
        }
        toastCustom.setGravity(gravity, xOffset, yOffset);
        toastCustom.show();
    }

    public static void requireArgumentFormatted(boolean z, String str, long j) {
        if (!z) {
            throw new IllegalArgumentException(CommonChecks.lenientFormat(str, j));
        }
    }

    /**
     * Shows the download toast and, for multi-part downloads, a one-time help dialog, then
     * notifies that a download started and refreshes the badge.
     */
    public static void showPlaylistHelpIfNeeded(Activity activity, Request mediaInfo, int count, boolean isStreaming) {
        showDownloadToast(isStreaming, activity);
        Boolean show = CommonChecks.resolveSingleDownload(mediaInfo, isStreaming);
        // A non-null result from resolveSingleDownload decides; otherwise a count of at most 1
        // counts as single. Example: count 3 with a null result is not single, so the dialog is
        // shown unless the "don't show" preference is set.
        if (!(show != null ? show : count <= 1)) {
            if (!(PlaylistDialogState.dialogState.getBooleanPref("dontShowPlaylistDownloadHelpDialog", false))) {
                FeedbackDialogs.createDialogFromResources(activity, R.string.playListDownloadHelpDialogTitle, R.string.playListDownloadHelpDialogSummary, true, R.string.okButton, -1, new MobileDataClickListener(1), new MobileDataClickListener(1), new DispatchHandler(1)).show();
            }
        }
        CommonChecks.notifyDownloadStarted(activity);
        CommonChecks.refreshDownloadBadge(activity);
    }

    public static void requireArgumentMessage(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireNonNegative(int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Opens the battery optimization settings; on devices without that screen the error is logged
     * and its message is passed to the display helper.
     */
    public static void openBatterySettings(Context context) {
        try {
            context.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            AnalyticsReporter.logError(e);
            com.bumptech.glide.d_2.C0(context, 0, e.getMessage());
        }
    }

    /**
     * Checks an element index, allowing 0 up to size minus 1. A negative index is reported before
     * a negative size, and a negative size throws IllegalArgumentException instead of an index
     * error.
     */
    public static void requireValidIndex(int i, int i2) {
        if (i >= 0 && i < i2) {
            return;
        }
        String format;
        if (i >= 0) {
            if (i2 < 0) {
                throw new IllegalArgumentException(Strings.prefixed(i2, "negative size: "));
            }
            format = CommonChecks.lenientFormat("%s (%s) must be less than size (%s)", "index", i, i2);
        } else {
            format = CommonChecks.lenientFormat("%s (%s) must not be negative", "index", i);
        }
        throw new IndexOutOfBoundsException(format);
    }

    /**
     * The toast and the started notifications happen first in every case, but the service intent
     * is only sent when findSite returns -1 for the URL.
     */
    public static void startDownloadService(Activity activity, String outputFilePath, Request mediaInfo, NamePair userForm) {
        showDownloadToast(false, activity);
        CommonChecks.notifyDownloadStarted(activity);
        CommonChecks.refreshDownloadBadge(activity);
        IntentDispatcher launcher = new DownloadLauncher();
        if (UnsupportedSiteChecker.findSite(mediaInfo.url) == -1) {
            Intent buildStartIntent = DownloadLauncher.buildStartIntent(DownloadService.class, DownloadLauncher.buildOutputPath(outputFilePath), mediaInfo, userForm);
            launcher.dispatch(buildStartIntent);
        }
    }

    /**
     * Rejects an empty header name and any character outside '!' to '~', so spaces, control
     * characters and non-ASCII fail. Example: "X Y" fails at index 1 with char 0x20.
     */
    public static void validateHeaderName(String name) {
        if (name.length() > 0) {
            int length = name.length();
            int i0 = 0;
            while (i0 < length) {
                int i = i0 + 1;
                char c = name.charAt(i0);
                if ('!' > c || c >= '\u007f') {
                    throw new IllegalArgumentException(Util.format("Unexpected char %#04x at %d in header name: %s", Integer.valueOf(c), i0, name).toString());
                }
                i0 = i;
            }
            return;
        }
        throw new IllegalArgumentException("name is empty");
    }

    /**
     * Starts a playlist download with the list of segment paths; the flag also picks the toast
     * text and the service class that runs the download.
     */
    public static void startPlaylistDownload(Activity activity, String outputFilePath, Request mediaInfo, List segmentPaths, boolean useExternalStorage, NamePair userForm) {
        showPlaylistHelpIfNeeded(activity, mediaInfo, segmentPaths.size(), useExternalStorage);
        if (useExternalStorage) {
            new DownloadLauncher().startM3u8Download(BaseDownloadService.class, outputFilePath, mediaInfo, segmentPaths, userForm);
        } else {
            new DownloadLauncher().startM3u8Download(DownloadService.class, outputFilePath, mediaInfo, segmentPaths, userForm);
        }
    }

    public static void requireNotNull(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    /**
     * Same as startPlaylistDownload but starts a DASH download on the same service choice.
     */
    public static void startPlaylistDownloadList(Activity activity, String outputFilePath, Request mediaInfo, ArrayList segmentPaths, boolean useExternalStorage, NamePair userForm) {
        showPlaylistHelpIfNeeded(activity, mediaInfo, segmentPaths.size(), useExternalStorage);
        if (useExternalStorage) {
            new DownloadLauncher().startDashDownload(BaseDownloadService.class, outputFilePath, mediaInfo, segmentPaths, userForm);
        } else {
            new DownloadLauncher().startDashDownload(DownloadService.class, outputFilePath, mediaInfo, segmentPaths, userForm);
        }
    }

    public static void requireNotNullOrThrow(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * A position check: index may equal size, such as an insertion point at the end, unlike
     * requireValidIndex.
     */
    public static void requireIndexInRange(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(checkIndexMessage(index, size, "index"));
        }
    }

    /**
     * Acts as a toggle for the current tab's URL: if the bookmark cache has an entry for it, that
     * entry is removed, otherwise a new one is added.
     */
    public static void downloadCurrentPage(BaseTabController baseTabController) {
        UrlBarTab tab = baseTabController.getCurrentTab();
        String title = tab.delegate.getTitle();
        String url = tab.delegate.getUrl();
        // An empty page title is replaced by the URL's host, so the bookmark always has a visible
        // name.
        if (title.length() <= 0) {
            title = AbstractEncoder.getUrlHost(url);
        }
        BookmarkStore store = AdblockEngine.getBookmarkStore();
        BrowserEntry entry;
        synchronized (DbLock.lock) {
            entry = store.cache.findByName(url);
        }
        if (entry == null) {
            addDownloadEntry(title, url);
        } else {
            AdblockEngine.getBookmarkStore().removeBookmark(entry);
        }
    }

    /**
     * Checks a half-open range start..end within 0..size, reporting the start first, then the end,
     * then their order.
     */
    public static void requireValidRange(int start, int end, int size) {
        String msg;
        if (start < 0 || end < start || end > size) {
            if (start < 0 || start > size) {
                msg = checkIndexMessage(start, size, "start index");
            } else if (end < 0 || end > size) {
                msg = checkIndexMessage(end, size, "end index");
            } else {
                // Both ends lie within the size but are reversed: start=5, end=3, size=10 gives
                // "end index (3) must not be less than start index (5)".
                msg = CommonChecks.lenientFormat("end index (%s) must not be less than start index (%s)", end, start);
            }
            throw new IndexOutOfBoundsException(msg);
        }
    }

    /**
     * Plays a remote URL with ACTION_VIEW, deriving a type from the extension of the URL path;
     * without a type, or without an app to open it, the no-player message is shown.
     */
    public static void playVideoUrl(Context context, String url) {
        try {
            Intent intent;
            String path = MimeTypes.extensionOf(AbstractEncoder.getUrlPath(url));
            String extension = "";
            if (path.length() != 0) {
                int startOfPathSegment = findNextLetterOrDigit(0, path);
                // Keeps only the first run of letters and digits: ".mp4" starts at 1 and ends at
                // 4, giving "mp4".
                extension = path.substring(startOfPathSegment, findNextNonLetterOrDigit(startOfPathSegment + 1, path));
            }
            String extensionMimeType = com.bumptech.glide.d_2.d0(extension);
            if (extensionMimeType != null) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), extensionMimeType);
            } else {
                intent = null;
            }
            if (intent != null) {
                context.startActivity(intent);
            } else {
                com.bumptech.glide.d_2.B0(context, R.string.noVideoPlayerForFileMsg);
            }
        } catch (ActivityNotFoundException e) {
            AnalyticsReporter.logError(e);
            com.bumptech.glide.d_2.B0(context, R.string.noVideoPlayerForFileMsg);
        }
    }

    public static void requireState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Writes the count and then each writer's output, in the layout readList reads back.
     */
    public static void writeList(DataOutputStream stream, List valueWriters) throws IOException {
        stream.writeInt(valueWriters.size());
        for (StreamWriter valueWriter : (List<StreamWriter>) valueWriters) {
            valueWriter.write(stream);
        }
    }

    /**
     * Allows tab and the characters from space to '~'; anything else throws with its code and
     * index.
     */
    public static void validateHeaderValue(String value, String name) {
        int length = value.length();
        int i0 = 0;
        while (i0 < length) {
            int i = i0 + 1;
            char c = value.charAt(i0);
            if (c == '\t' || ' ' <= c && c < '\u007f') {
                i0 = i;
            } else {
                String message = Util.format("Unexpected char %#04x at %d in %s value", (int) c, i0, name);
                // For sensitive header names the value is left out of the message, so secrets do
                // not end up in logs.
                String fullMessage = Intrinsics.stringPlus(message, Util.isSensitiveHeader(name) ? "" : Intrinsics.stringPlus(": ", value));
                throw new IllegalArgumentException(fullMessage.toString());
            }
        }
    }

    /**
     * A boolean presence flag comes first, so a reader must check it before reading the value.
     */
    public static void writeNullable(DataOutputStream stream, StreamWriter valueWriter) throws IOException {
        if (valueWriter == null) {
            stream.writeBoolean(false);
        } else {
            stream.writeBoolean(true);
            valueWriter.write(stream);
        }
    }

    /**
     * Overflow is only possible when a and b have the same sign and the result's sign differs:
     * Long.MAX_VALUE plus 1 gives Long.MIN_VALUE and throws.
     */
    public static long checkedAdd3(long a, long b) {
        long result = a + b;
        // do two things at once! Check the sign of the result, and the sign of the inputs.
        // If the inputs have the same sign but the output has a different sign, the op overflowed
        if (((a ^ b) < 0 | (a ^ result) >= 0)) {
            return result;
        }
        throw new ArithmeticException(Concat.concatLong(MessageBuilder.begin("overflow: checkedAdd(", ", ", a), b, ")"));
    }

    /**
     * Runtime exceptions from close propagate; checked ones are dropped.
     */
    public static void closeQuietly(Cursor closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Makes a copy by writing to a Parcel and reading back with the creator, applying the API
     * 21–22 rebuild to both the source and the result; null gives null.
     */
    public static Parcelable copyParcelable(Parcelable source, Parcelable.Creator creator) {
        if (source == null) {
            return null;
        }
        source = (Parcelable) workaroundParcelable(source);
        Parcel parcel = Parcel.obtain();
        try {
            source.writeToParcel(parcel, 0);
            // rewind so the written data can be read back
            parcel.setDataPosition(0);
            return (Parcelable) workaroundParcelable((Parcelable) creator.createFromParcel(parcel));
        } finally {
            // The parcel is recycled even when writing or reading throws.
            parcel.recycle();
        }
    }

    /**
     * Default no-op; subclasses override it when they hold state to reset.
     */
    public void reset() {}

    /**
     * Default is inactive; subclasses that track activity override this.
     */
    public boolean isActive() {
        return false;
    }

    /**
     * Hooks for the future implementation: these set the next node and the thread of a waiter
     * node, and the three boolean methods compare and replace the listeners, value or waiters of a
     * FutureState, returning the boolean outcome.
     */
    public abstract void putNext(WaiterNode waiter, WaiterNode next);

    public abstract void putThread(WaiterNode waiter, Thread thread);

    public abstract boolean casListeners(FutureState future, ListenerNode expect, ListenerNode update);

    public abstract boolean casValue(FutureState future, Object expect, Object update);

    public abstract boolean casWaiters(FutureState future, WaiterNode expect, WaiterNode update);

    /**
     * start and stop are left entirely to subclasses.
     */
    public abstract void start();

    public abstract void stop();

    /**
     * T is inferred as an unchecked type at the call site, so a checked throwable leaves the
     * method without a throws clause; the RuntimeException return type lets callers write "throw
     * sneakyThrow(e)" so the compiler sees the branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Media scanning is paused while the download folder is hidden from galleries, that is while
     * its .nomedia marker (MediaStoreHelper.toggleNoMedia) exists.
     */
    public static boolean isMediaScanPaused() {
        // Only the existence of the marker is checked; its content, and whether it is a file or a
        // folder, play no part.
        return new java.io.File(app.settings.AppSettings.getDownloadDirectory(), ".nomedia").exists();
    }
}
