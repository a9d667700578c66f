/*
 * Static helpers used across the app: argument checks, integer conversion and clamping, range and
 * list helpers, menu tinting, parcel and ContentValues mapping, an HTML token loop, TLS handshake
 * capture, topics-response conversion, and launchers for file transfer tasks and dialogs. The
 * methods don't call each other much: toIntArray copies an IntList as built by asIntList,
 * stripPlcPath reuses stripPlcPrefix, and tintSubMenus reuses tintMenuIcons. The only mutable
 * static is the enabled flag. As LifecycleCallbacks, onStart and onStop do nothing, and getItems
 * is left to subclasses.
 */
package app.util;

import android.adservices.topics.EncryptedTopic;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.activity.ComponentActivity;

import app.actions.DelayedViewAction;
import app.ads.bridge.AdBridge;
import app.ads.bridge.DrawableCache;
import app.analytics.AnalyticsReporter;
import app.browser.SearchTextWatcher;
import app.browser.model.BrowserEntry;
import app.certs.CertificatesHolder;
import app.chain.ChainLeaf;
import app.chain.ChainNode;
import kotlin.jvm.internal.Intrinsics;
import app.collections.ImmutableLists;
import app.util3.CommonUtils;
import app.compat.AndroidCompat;
import app.App;
import app.dash.FileTransferTask;
import app.data.NamePair;
import app.download.DownloadStarter;
import app.entries.ListEntry;
import app.fetch.ExecutorPools;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.FallbackOptions;
import app.download5.FileNames;
import app.filetasks.FileTaskConfig;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.ActionBar;
import app.html.HtmlDocument;
import app.lifecycle.LifecycleCallbacks;
import app.dialog3.MobileDataClickListener;
import lists.ListUtils;
import app.markup.HtmlParser;
import app.mime.MimeTypes;
import app.parser.CharacterReader;
import app.parser.CharacterToken;
import app.parser.EndTagToken;
import app.parser.HtmlTreeBuilder;
import app.parser.InsertionMode;
import app.parser.ParseErrorList;
import app.parser.ParserSettings;
import app.parser.Tokeniser;
import pool.BoundedPool;
import app.primitives.DigitTable;
import app.primitives.IntList;
import app.media5.MediaStoreHelper;
import feedback.dialog.RatingPromptDialog;
import app.ranges.IntProgression;
import app.ranges.IntRange;
import http.Request;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import app.settings.AppSettings;
import app.task.MultiTaskHandler;
import app.text.TextFormat;
import okhttp3.CipherSuite;
import okhttp3.Handshake;
import app.tls.PeerCertificatesSupplier;
import okhttp3.TlsVersion;
import app.tokens.Token;
import app.topics.EncryptedTopicRecord;
import app.topics.TopicRecord;
import app.topics.TopicsResult;
import app.ui.dialogs.DialogShowListener;
import app.ui.dialogs.CredentialsCallback;
import app.variance.VarianceDescriptor;
import app.wrappers.ChainWrapper;

import com.applovin.impl.h8_2;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.Proxy;
import java.net.URL;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;

public abstract class ContextUtils implements LifecycleCallbacks {
    public static boolean enabled = false;
    public static final int FLAG_NONE = 0;
    public static final int MODE_NONE = 0;
    public static final int KIND_NONE = 0;

    /**
     * Null and zero-length strings both fail; a string of only whitespace passes.
     */
    public static void requireNotEmpty(String value) {
        if (value == null || value.length() == 0) {
            throw new ValidationException("String must not be empty");
        }
    }

    /**
     * Same check as the one-argument form, but the caller supplies the exception message.
     */
    public static void requireNotEmpty(String value, String message) {
        if (value == null || value.length() == 0) {
            throw new ValidationException(message);
        }
    }

    public static void requireNonNull(Object value) {
        if (value == null) {
            throw new ValidationException("Object must not be null");
        }
    }

    /**
     * Builds a fresh tree builder and tokeniser over the whole string, then loops until a token of
     * type 6 arrives, feeding every token to the builder in order. The assignments below set the
     * builder's starting state: insertion mode Initial, an empty open-element stack, empty
     * formatting and template-mode lists, and framesetOk true.
     */
    public static HtmlDocument parseHtml(String html) {
        HtmlTreeBuilder builder = new HtmlTreeBuilder();
        StringReader reader = new StringReader(html);
        HtmlParser parser = new HtmlParser(builder);
        (builder.document = new HtmlDocument("")).parser = parser;
        builder.parser = parser;
        builder.settings = ParserSettings.htmlDefaults;
        CharacterReader characterReader = builder.reader = new CharacterReader(reader, 32768);
        ParseErrorList errors = (ParseErrorList) parser.errors;
        // getClass throws NullPointerException when the parser has no error list.
        errors.getClass();
        characterReader.cache = null;
        builder.currentToken = null;
        builder.tokeniser = new Tokeniser(builder.reader, errors);
        builder.stack = new ArrayList<>(32);
        builder.seenTags = new HashMap<>();
        builder.baseUri = "";
        builder.state = InsertionMode.Initial;
        builder.originalState = null;
        builder.baseUriSet = false;
        builder.headElement = null;
        builder.formElement = null;
        builder.formattingElements = new ArrayList<>();
        builder.templateModes = new ArrayList<>();
        builder.pendingTableCharacters = new ArrayList<>();
        builder.endTag = new EndTagToken();
        builder.framesetOk = true;
        builder.fosterInserts = false;
        Tokeniser tokeniser = builder.tokeniser;
        // Pull tokens from the tokeniser and hand each one to the tree builder
        while (true) {
            // Until a token is pending, the current tokeniser state is run on the reader again.
            if (!tokeniser.emitPending) {
                tokeniser.state.read(tokeniser, tokeniser.reader);
                continue;
            }
            // Character data is emitted before the pending token: text in charsBuilder comes
            // first, then charsString, and only when both are empty is emittedToken handed over.
            StringBuilder charsBuilder = tokeniser.charsBuilder;
            int length = charsBuilder.length();
            CharacterToken charToken = tokeniser.charToken;
            Token token = charToken;
            if (length != 0) {
                String chars = charsBuilder.toString();
                // The buffer is cleared so the next run of text starts empty, because the same
                // charToken instance carries every run.
                charsBuilder.delete(0, charsBuilder.length());
                charToken.data = chars;
                tokeniser.charsString = null;
            } else {
                String pendingChars = tokeniser.charsString;
                if (pendingChars != null) {
                    charToken.data = pendingChars;
                    tokeniser.charsString = null;
                } else {
                    // Clearing the flag makes the next pass read more input instead of re-emitting
                    // the same token.
                    tokeniser.emitPending = false;
                    token = tokeniser.emittedToken;
                }
            }
            builder.process(token);
            // Token objects are reused across passes, so each one is reset once the builder is
            // done with it.
            token.reset();
            // A type 6 token ends the loop: the reader is released and the builder's working
            // structures are dropped before the document is returned.
            if (token.type == 6) {
                builder.reader.release();
                builder.reader = null;
                builder.tokeniser = null;
                builder.stack = null;
                builder.seenTags = null;
                return builder.document;
            }
        }
    }

    /**
     * Each call starts a new thread and returns no handle, so the caller cannot join or cancel it.
     */
    public static void runInBackground(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * For example, 3000000000L gives 2147483647 and -3000000000L gives -2147483648; values already
     * in int range are cast unchanged.
     */
    public static int toIntClamped(long value) {
        if (value > 2147483647L) {
            return Integer.MAX_VALUE;
        }
        return value < -2147483648L ? Integer.MIN_VALUE : (int) value;
    }

    /**
     * The bar is always shown and its home button always enabled; only the up-arrow display
     * follows the flag.
     */
    public static void applyDefaults(ActionBar httpConnection, boolean useCaches) {
        httpConnection.setDisplayHomeAsUpEnabled(useCaches);
        httpConnection.show();
        httpConnection.setHomeButtonEnabled(true);
    }

    /**
     * True only when the entry at position has a header and is either first or in a different
     * group from the previous entry. Example: groups [3, 3, 5], all with headers, give true,
     * false, true. Because -1 also marks "no previous entry", a previous entry whose groupId is -1
     * suppresses the header. An invalid position throws from List.get.
     */
    public static boolean needsGroupHeader(int position, List list) {
        int previousGroup;
        boolean isFirst = position == 0;
        boolean hasHeader = ((ListEntry) list.get(position)).header != null;
        if (position > 0) {
            previousGroup = ((ListEntry) list.get(position - 1)).groupId;
        } else {
            previousGroup = -1;
        }
        int currentGroup = ((ListEntry) list.get(position)).groupId;
        if (hasHeader && (isFirst || previousGroup != -1 && previousGroup != currentGroup)) {
            return true;
        }
        return false;
    }

    public static void scheduleViewAction(View view) {
        // The DelayedViewAction runs 100 ms later on the looper returned by
        // AndroidCompat.mainLooper().
        new Handler(AndroidCompat.mainLooper()).postDelayed(new DelayedViewAction(1, view), 100L);
    }

    /**
     * Text rejected by CommonUtils.isNotEmpty gives an empty array. String.split drops trailing
     * empty fields, so "a,b," gives two elements.
     */
    public static String[] splitCsv(String text) {
        if (CommonUtils.isNotEmpty(text)) {
            return text.split(",");
        }
        return new String[0];
    }

    /**
     * Keeps the range's bounds and uses the given step, signed to match the range's direction: a
     * range with a positive step gets step, any other gets -step. Example: 0..10 with step 3 gives
     * 0..10 step 3. A step of zero or less throws IllegalArgumentException.
     */
    public static IntProgression withStep(IntRange range, int step) {
        Intrinsics.checkNotNullParameter(range, "<this>");
        int invalid = 1;
        if (step > 0) {
            invalid = 0;
        }
        if (invalid != 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + '.');
        }
        return new IntProgression(range.first, range.last, range.step > 0 ? step : -step);
    }

    /**
     * Items without an icon are skipped. mutate() gives each wrapped icon its own state, so the
     * tint does not spread to other drawables loaded from the same resource. SRC_IN keeps the
     * icon's alpha shape and fills it with color.
     */
    public static void tintMenuIcons(int color, Menu menu) {
        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            Drawable icon = item.getIcon();
            if (icon != null) {
                Drawable wrapped = AndroidCompat.wrapDrawable(icon);
                wrapped.mutate();
                DrawableCompat.setTint(wrapped, color);
                DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
                item.setIcon(wrapped);
            }
        }
    }

    /**
     * Tints only the items of first-level submenus. Icons on the top-level items, and submenus
     * nested deeper, are not touched.
     */
    public static void tintSubMenus(int color, Menu menu) {
        for (int index = 0; index < menu.size(); index++) {
            SubMenu subMenu = menu.getItem(index).getSubMenu();
            if (subMenu != null) {
                tintMenuIcons(color, subMenu);
            }
        }
    }

    /**
     * An IntList is copied straight from its backing array between start and end. Any other
     * collection is converted element by element through Number.intValue, which truncates (3.9
     * becomes 3). A null element throws NullPointerException from getClass, and a non-Number
     * throws ClassCastException.
     */
    public static int[] toIntArray(Collection collection) {
        if (collection instanceof IntList) {
            IntList intList = (IntList) collection;
            return Arrays.copyOfRange(intList.values, intList.start, intList.end);
        }
        Object[] array = collection.toArray();
        int length = array.length;
        int[] values = new int[length];
        for (int index = 0; index < length; index++) {
            Object element = array[index];
            element.getClass();
            values[index] = ((Number) element).intValue();
        }
        return values;
    }

    /**
     * Accepts an optional leading minus followed by digits and returns the value only if it fits
     * in an int. An empty string, a lone "-", any non-digit or long overflow gives null.
     * Characters at or above 0x80 are rejected without a table lookup. Other characters count as
     * digits when their DigitTable entry is 0 to 9. A null text throws from getClass.
     */
    public static Integer parseIntOrNull(String text) {
        text.getClass();
        Long value = null;
        if (!text.isEmpty()) {
            int start = text.charAt(0) == '-' ? 1 : 0;
            if (start != text.length()) {
                int index = start + 1;
                char firstChar = text.charAt(start);
                byte digit = firstChar < '\u0080' ? DigitTable.values[firstChar] : -1;
                if (digit >= 0 && digit < 10) {
                    // Accumulate negatively so that Long.MIN_VALUE stays representable
                    long accumulated = -digit;
                    long radix = 10;
                    // An accumulated value below Long.MIN_VALUE / 10 would overflow when
                    // multiplied by 10, so it is rejected before multiplying.
                    long limit = Long.MIN_VALUE / radix;
                    boolean valid = true;
                    while (index < text.length()) {
                        char nextChar = text.charAt(index);
                        index++;
                        byte nextDigit = nextChar < '\u0080' ? DigitTable.values[nextChar] : -1;
                        if (nextDigit < 0 || nextDigit >= 10 || accumulated < limit) {
                            valid = false;
                            break;
                        }
                        long shifted = accumulated * radix;
                        long digitValue = nextDigit;
                        // Rejects the digit if subtracting it would go past Long.MIN_VALUE.
                        if (shifted < digitValue + Long.MIN_VALUE) {
                            valid = false;
                            break;
                        }
                        accumulated = shifted - digitValue;
                    }
                    if (valid) {
                        // A minus sign was seen, so the negative accumulation is already the
                        // answer. Without a sign the value is negated, except Long.MIN_VALUE,
                        // which has no positive counterpart and leaves the result null.
                        if (start != 0) {
                            value = accumulated;
                        } else if (accumulated != Long.MIN_VALUE) {
                            value = -accumulated;
                        }
                    }
                }
            }
        }
        // Example: "2147483648" parses as a long but fails the int round-trip and gives null,
        // while "-2147483648" returns Integer.MIN_VALUE.
        return value != null && value.longValue() == value.intValue() ? Integer.valueOf(value.intValue()) : null;
    }

    /**
     * Builds the half-open range from..to-1 with step 1; until(2, 5) covers 2, 3, 4. When to is
     * Integer.MIN_VALUE, to - 1 would wrap around, so EMPTY is returned instead.
     */
    public static IntRange until(int from, int to) {
        if (to <= Integer.MIN_VALUE) {
            return IntRange.EMPTY;
        }
        return new IntRange(from, to - 1, 1);
    }

    public static void ensureHttpHandlers() throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException {
        // Every lookup result is discarded, so the method only checks that both handler classes
        // can be loaded and instantiated and that the three URLStreamHandler methods exist. A
        // failure surfaces as one of the declared exceptions.
        Class.forName("com.android.okhttp.HttpHandler").newInstance();
        Class.forName("com.android.okhttp.HttpsHandler").newInstance();
        URLStreamHandler.class.getDeclaredMethod("openConnection", URL.class);
        URLStreamHandler.class.getDeclaredMethod("openConnection", URL.class, Proxy.class);
        URLStreamHandler.class.getDeclaredMethod("getDefaultPort", new Class[0]);
    }

    /**
     * Writes 1 followed by the object, or a lone 0 for null. The reading side must read this int
     * first to know whether a body follows.
     */
    public static void writeNullableParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    /**
     * Starts a download of url through DownloadStarter. The file name is derived from the URL by
     * FileNames, and the download is tagged with a NamePair whose name is the given name (null
     * becomes empty) and whose value is web_view_dialog.
     */
    public static void showWebViewDialog(Activity activity, String url, String name) {
        DownloadStarter downloadDialog = new DownloadStarter(activity, 1, 0);
        Request request = new Request(url);
        NamePair namePair = new NamePair();
        namePair.name = "";
        namePair.value = "";
        if (name == null) {
            name = "";
        }
        namePair.name = name;
        namePair.value = "web_view_dialog";
        downloadDialog.startDownload(FileNames.fileNameFromSource(request.url), request, namePair);
    }

    public abstract List getItems();

    /**
     * Zero values give the shared Collections.emptyList(). Otherwise the IntList spans indices 0
     * to values.length, which is the shape toIntArray copies back directly.
     */
    public static List asIntList(int... values) {
        if (values.length == 0) {
            return Collections.emptyList();
        }
        return new IntList(values, 0, values.length);
    }

    /**
     * Column keys differ from the field names: title goes to name, tag to iconFileName and flags
     * to orderNumber.
     */
    public static ContentValues toContentValues(BrowserEntry browserEntry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Long.valueOf(browserEntry.id));
        contentValues.put("name", browserEntry.title);
        contentValues.put("url", browserEntry.url);
        contentValues.put("iconFileName", browserEntry.tag);
        contentValues.put("orderNumber", Integer.valueOf(browserEntry.flags));
        return contentValues;
    }

    /**
     * Adds in long so the exact sum is known, then throws if the int cast changes it. Example:
     * checkedAdd(2147483647, 1) has the long sum 2147483648, which casts to -2147483648, so it
     * throws ArithmeticException.
     */
    public static int checkedAdd(int first, int second) {
        long sum = (long) first + second;
        int result = (int) sum;
        if (sum != result) {
            throw new ArithmeticException(ListUtils.concat(first, "overflow: checkedAdd(", ", ", second, ")"));
        }
        return result;
    }

    /**
     * Same round-trip test for a single long, with the outcome left to
     * CommonUtils.requireArgumentFormatted. For example, 4294967296L casts to 0 and fails the
     * comparison.
     */
    public static int checkedToInt(long value) {
        int result = (int) value;
        CommonUtils.requireArgumentFormatted(((long) result) == value, "Out of range: %s", value);
        return result;
    }

    /**
     * Example: Long.MAX_VALUE returns 4611686018427387903 and Long.MIN_VALUE returns its negative;
     * values inside the band pass through unchanged.
     */
    public static long clampToSafeLong(long value) {
        if (value < -4611686018427387903L) {
            return -4611686018427387903L;
        }
        return value > 4611686018427387903L ? 4611686018427387903L : value;
    }

    /**
     * Copies each plain topic into a TopicRecord (taxonomy version, model version, id) and each
     * encrypted topic into an EncryptedTopicRecord (encrypted bytes, key identifier, encapsulated
     * key), keeping the response's order. A null field on an encrypted topic throws from the
     * Intrinsics checks.
     */
    public static TopicsResult toTopicsResult(GetTopicsResponse getTopicsResponse) {
        Intrinsics.checkNotNullParameter(getTopicsResponse, "response");
        ArrayList topics = new ArrayList();
        for (Topic topic : getTopicsResponse.getTopics()) {
            topics.add(new TopicRecord(topic.getTaxonomyVersion(), topic.getModelVersion(), topic.getTopicId()));
        }
        ArrayList encryptedTopics = new ArrayList();
        for (EncryptedTopic encryptedTopic : getTopicsResponse.getEncryptedTopics()) {
            byte[] topicBytes = encryptedTopic.getEncryptedTopic();
            Intrinsics.checkNotNullExpressionValue(topicBytes, "encryptedTopic.encryptedTopic");
            String keyIdentifier = encryptedTopic.getKeyIdentifier();
            Intrinsics.checkNotNullExpressionValue(keyIdentifier, "encryptedTopic.keyIdentifier");
            byte[] encapsulatedKey = encryptedTopic.getEncapsulatedKey();
            Intrinsics.checkNotNullExpressionValue(encapsulatedKey, "encryptedTopic.encapsulatedKey");
            encryptedTopics.add(new EncryptedTopicRecord(topicBytes, keyIdentifier, encapsulatedKey));
        }
        return new TopicsResult(topics, encryptedTopics);
    }

    /**
     * Counts the tracks that isTrackExcluded reports as excluded at the current elapsedRealtime,
     * and passes the total and that count as the last two FallbackOptions arguments. Example: 4
     * tracks with 1 excluded give FallbackOptions(1, 0, 4, 1).
     */
    public static FallbackOptions countActive(ExoTrackSelection timedList) {
        long now = SystemClock.elapsedRealtime();
        int length = timedList.length();
        int active = 0;
        for (int index = 0; index < length; index++) {
            if (timedList.isTrackExcluded(index, now)) {
                active++;
            }
        }
        return new FallbackOptions(1, 0, length, active);
    }

    /**
     * Builds a FileTaskConfig over the current download directory with MultiTaskHandler(1) and a
     * BoundedPool(14). The same pool instance goes to both the config and the FileTransferTask,
     * which then runs on ExecutorPools.defaultExecutor.
     */
    public static void launchTaskType1(ComponentActivity componentActivity) {
        MediaStoreHelper progressCalc = MyApplication.getInstance().getAppComponent();
        String downloadDirectory = AppSettings.getDownloadDirectory();
        BoundedPool boundedPool = new BoundedPool(14);
        FileTaskConfig fileTaskConfig = new FileTaskConfig(progressCalc, downloadDirectory, new MultiTaskHandler(1), boundedPool);
        new FileTransferTask(componentActivity, downloadDirectory, fileTaskConfig, boundedPool).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
    }

    /**
     * Removes the 5-character .plc_ prefix when present, so ".plc_video.mp4" becomes "video.mp4";
     * other names come back unchanged.
     */
    public static String stripPlcPrefix(String name) {
        return name.startsWith(".plc_") ? name.substring(5) : name;
    }

    /**
     * Same as launchTaskType1 except for MultiTaskHandler(2).
     */
    public static void launchTaskType2(ComponentActivity componentActivity) {
        MediaStoreHelper progressCalc = MyApplication.getInstance().getAppComponent();
        String downloadDirectory = AppSettings.getDownloadDirectory();
        BoundedPool boundedPool = new BoundedPool(14);
        FileTaskConfig fileTaskConfig = new FileTaskConfig(progressCalc, downloadDirectory, new MultiTaskHandler(2), boundedPool);
        new FileTransferTask(componentActivity, downloadDirectory, fileTaskConfig, boundedPool).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
    }

    /**
     * Two nulls are equal, and a null first argument with a non-null second gives false without
     * calling equals.
     */
    public static boolean equalsNullSafe(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    /**
     * Big-endian: bytes[0] becomes the top byte and the other three are masked to 0..255. Example:
     * {0x01, 0x02, 0x03, 0x04} gives 0x01020304. Bytes past index 3 are ignored, and arrays
     * shorter than 4 throw.
     */
    public static int bytesToInt(byte[] bytes) {
        if (bytes.length < 4) {
            throw new IllegalArgumentException(TextFormat.format("array too small: %s < %s", Integer.valueOf(bytes.length), 4));
        }
        return (bytes[3] & 255) | (bytes[0] << 24) | ((bytes[1] & 255) << 16) | ((bytes[2] & 255) << 8);
    }

    /**
     * Rejects the session before building anything: a null cipher suite or protocol throws
     * IllegalStateException, and the null-cipher suites or protocol NONE throw IOException. Peer
     * certificates fall back to the empty list both when absent and when the peer is unverified,
     * so an unauthenticated peer still yields a Handshake. Local certificates fall back the same
     * way when null, and present arrays are copied before being wrapped.
     */
    public static Handshake toHandshake(SSLSession session) throws IOException {
        List peerCertificateList;
        List emptyCertificates = CertificatesHolder.emptyCertificates;
        String cipherSuite = session.getCipherSuite();
        if (cipherSuite == null) {
            throw new IllegalStateException("cipherSuite == null");
        }
        if (cipherSuite.equals("TLS_NULL_WITH_NULL_NULL") || cipherSuite.equals("SSL_NULL_WITH_NULL_NULL")) {
            throw new IOException(Intrinsics.stringPlus("cipherSuite == ", cipherSuite));
        }
        CipherSuite suite = CipherSuite.Companion.forJavaName(cipherSuite);
        String protocol = session.getProtocol();
        if (protocol == null) {
            throw new IllegalStateException("tlsVersion == null");
        }
        if ("NONE".equals(protocol)) {
            throw new IOException("tlsVersion == NONE");
        }
        TlsVersion tlsVersion = TlsVersion.forJavaName(protocol);
        try {
            Certificate[] peerCertificates = session.getPeerCertificates();
            if (peerCertificates != null) {
                peerCertificateList = ImmutableLists.of(Arrays.copyOf(peerCertificates, peerCertificates.length));
            } else {
                peerCertificateList = emptyCertificates;
            }
        } catch (SSLPeerUnverifiedException e) {
            peerCertificateList = emptyCertificates;
        }
        Certificate[] localCertificates = session.getLocalCertificates();
        return new Handshake(tlsVersion, suite,
                localCertificates != null
                        ? ImmutableLists.of(Arrays.copyOf(localCertificates, localCertificates.length))
                        : emptyCertificates,
                new PeerCertificatesSupplier(1, peerCertificateList));
    }

    /**
     * Unwraps ChainWrapper layers recursively until a ChainLeaf is reached and returns its
     * descriptor. Any other node type, at any depth, gives null.
     */
    public static final VarianceDescriptor findSourceMetadata(ChainNode chainNode) {
        Intrinsics.checkNotNullParameter(chainNode, "<this>");
        if (chainNode instanceof ChainLeaf) {
            return ((ChainLeaf) chainNode).descriptor;
        }
        if (chainNode instanceof ChainWrapper) {
            return findSourceMetadata(((ChainWrapper) chainNode).inner);
        }
        return null;
    }

    /**
     * Paths without .plc_ anywhere come back unchanged. Otherwise the method walks from the file
     * up through its parents, stripping the prefix from each name until a parent has an empty
     * name, then rebuilds the path in forward order joined by MimeTypes.separator. A leading
     * separator is kept if the input had one. Example: a path ending in .plc_b/.plc_c comes back
     * ending in b and c, with earlier segments kept.
     */
    public static String stripPlcPath(String path) {
        if (!path.contains(".plc_")) {
            return path;
        }
        ArrayList segments = new ArrayList(16);
        StringBuilder sb = new StringBuilder(path.length());
        File file = new File(path);
        while (file != null && file.getName().length() > 0) {
            segments.add(stripPlcPrefix(file.getName()));
            file = file.getParentFile();
        }
        String separator = MimeTypes.separator;
        if (path.startsWith(separator)) {
            sb.append(separator);
        }
        for (int index = segments.size() - 1; index >= 0; index--) {
            sb.append((String) segments.get(index));
            if (index > 0) {
                sb.append(MimeTypes.separator);
            }
        }
        return sb.toString();
    }

    public static Drawable getDrawable(Context context, int resId) {
        return DrawableCache.get().getDrawable(context, resId);
    }

    /**
     * Uses the app-wide App.context rather than the view's context. Flag 2 is
     * InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard shown with SHOW_FORCED is not hidden.
     */
    public static void hideKeyboard(View view) {
        ((InputMethodManager) App.context.getSystemService("input_method")).hideSoftInputFromWindow(view.getApplicationWindowToken(), 2);
    }

    /**
     * Linear search of the half-open range [from, to). It returns the first matching index, or -1
     * when there is no match, including when from >= to.
     */
    public static int indexOfInRange(int[] values, int target, int from, int to) {
        while (from < to) {
            if (values[from] == target) {
                return from;
            }
            from++;
        }
        return -1;
    }

    /**
     * The mode is the value h8_2.A returns for the stored downloadInterface string, or 1 if that
     * call throws. Mode 1 requires AdBridge(6).isNetworkConnected(1) and mode 2 requires
     * isNetworkAvailable(). Any other mode gives false, and so does an exception from those
     * checks, which is logged through AnalyticsReporter.
     */
    public static boolean isDownloadInterfaceEnabled() {
        int mode = 1;
        try {
            mode = h8_2.A(AppSettings.preferences.getStringPref("downloadInterface", ""));
        } catch (Exception ignored) {
        }
        try {
            if (mode == 1 && new AdBridge(6).isNetworkConnected(1)) {
                return true;
            }
            if (mode == 2 && new AdBridge(6).isNetworkAvailable()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            AnalyticsReporter.logError(e);
            return false;
        }
    }

    public static void checkTrue(boolean condition) {
        if (!condition) {
            throw new ValidationException("Must be true");
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Inflates the shortcut edit layout, prefills the name and url fields, and gives each field a
     * SearchTextWatcher bound to its input layout. Both buttons get a MobileDataClickListener(1).
     * The dialog is returned without being shown; the DialogShowListener receives the fields,
     * layouts, original url and callback for when it is shown.
     */
    public static AlertDialog showShortcutEditDialog(ComponentActivity componentActivity, int titleRes, String name, String url, CredentialsCallback callback) {
        RatingPromptDialog ratingPromptDialog = new RatingPromptDialog(componentActivity);
        View view = LayoutInflater.from(componentActivity).inflate(R.layout.browser_vc_dialog_shortcut_edit, null);
        TextInputLayout nameInputLayout = (TextInputLayout) view.findViewById(R.id.nameInputLayout);
        EditText nameText = (EditText) nameInputLayout.findViewById(R.id.name);
        TextInputLayout urlInputLayout = (TextInputLayout) view.findViewById(R.id.urlInputLayout);
        EditText urlText = (EditText) urlInputLayout.findViewById(R.id.url);
        nameText.setText(name);
        nameText.addTextChangedListener(new SearchTextWatcher(nameInputLayout, 2));
        urlText.setText(url);
        urlText.addTextChangedListener(new SearchTextWatcher(urlInputLayout, 2));
        ratingPromptDialog.setTitle(titleRes);
        ratingPromptDialog.wasShown = true;
        ratingPromptDialog.setView(view);
        ratingPromptDialog.setPositiveButton(R.string.browserViewContainerShortCutEditDialogPositiveButton, new MobileDataClickListener(1));
        ratingPromptDialog.setNegativeButton(R.string.browserViewContainerShortCutEditDialogNegativeButton, new MobileDataClickListener(1));
        AlertDialog dialog = ratingPromptDialog.create();
        dialog.setOnShowListener(new DialogShowListener(dialog, nameText, nameInputLayout, urlText, urlInputLayout, url, callback, 0));
        return dialog;
    }
}
