/*
 * Provides static helpers for media analysis and download, plus an abstract base whose subclasses
 * supply player callbacks and error wrapping. For JSON pages, parsePlaylist reads the
 * "media_definitions" array twice: parseMediaDefinitions collects progressive files and
 * parseHlsDefinitions collects HLS entries. QualityUtils.splitSources then sorts these into kept
 * and ignored lists for one GenericPlayList. For M3U input, loadPlaylist opens the stream with
 * openStream, parses it and packs the outcome into an AnalyzeResult, which dispatchResult routes
 * to exactly one callback method. readVarLengthValue, skipHeaderFields and skipPictureData all
 * advance the same ParsableBitArray cursor, so they must be called in stream order.
 */
package app.media7;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.emoji2.text.d_2;
import androidx.emoji2.text.q_2;
import androidx.emoji2.text.r_2;

import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;

import app.multi.TypedHolder;
import features.MinerFeatureFlags;
import adblock2.FilterListUpdater;
import app.analytics.AnalyticsReporter;
import app.analyze.AnalyzeCallback;
import app.analyze.AnalyzeError;
import app.analyze.AnalyzeException;
import app.analyze.AnalyzeResult;
import androidx.appcompat.app.AlertDialog;
import app.task.TaskCallback;
import androidx.media3.common.util.ParsableBitArray;
import callbacks.AdapterCallback;
import app.fetch.ExecutorPools;
import app.continuation.PendingContinuation;
import app.core.AbstractEncoder;
import kotlin.coroutines.Continuation;
import app.data.NamePair;
import app.data.SegmentKey;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException;
import androidx.media3.datasource.DataSourceInputStream;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.StatsDataSource;
import dialogs.DialogBuilder;
import app.dialog2.DialogClickListener;
import app.dialog3.ListDialogListener;
import app.dialog3.MobileDataClickListener;
import app.dialog3.UrlCallback;
import in.DialogShowListener;
import app.download5.FileNames;
import app.emoji.SignatureLookup;
import app.executors.DirectExecutors;
import app.extract.PlaylistParseException;
import app.filecopy.CancelException;
import flags.IntFlags;
import app.http.HttpCall;
import app.http.HttpResponse;
import http.Request;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import androidx.media3.common.util.Assertions;
import app.mime.MediaTypeChecker;
import app.mime.MimeTypes;
import okhttp3.Protocol;
import app.network.DefaultHttpCall;
import app.parser.PlaylistParser;
import app.playlistmodel.ParsedPlaylist;
import app.playlistparser.BasicPlaylistParser;
import com.iheartradio.m3u8.Encoding;
import app.playlistparser.ExtendedPlaylistParser;
import pro.ProStatus;
import androidx.core.provider.FontRequest;
import actions.ActionRunner;
import app.quality.QualityUtils;
import pairs.SourceGroup;
import media.MediaFile;
import app.storage.files.DirectoryFileEntry;
import app.storage.files.FileAttributesEntry;
import androidx.media3.common.util.Util;
import app.strings.StringConcat;
import app.supplier.CachingSupplier;
import app.supplier.TransientCachingSupplier;
import app.supplier.ValueSupplier;
import androidx.media3.exoplayer.drm.MediaDrmCallbackException;
import org.jsoup.nodes.Node;
import app.treevisit.TreeVisitor;
import app.util.ContextUtils;
import app.util3.CommonUtils;

import feedback.dialog.FeedbackDialogs;
import feedback.dialog.RatingPromptDialog;
import media.GenericMediaItem;
import media.GenericMultiPlayList;
import media.GenericPlayList;
import media.GenericPlayListBuilder;

import valnonix.apps.vd.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;

/**
 * Subclasses implement the state, buffer, error and release hooks; parsePlaylist is the only shown
 * instance method that relies on them, through wrapError.
 */
public abstract class MediaUtils {
    public static int parserMode = 2;
    /**
     * Set to true only at the end of initialize(), so a call that throws partway leaves it false
     * and the next call runs the whole sequence again.
     */
    public static boolean initialized = false;
    public static final int NONE = 0;

    /**
     * Keeps only entries whose "format" is "hls" in any letter case. Entries with a JSON array
     * under "quality" go to the first list and all other HLS entries go to the second. Throws
     * JSONException when "media_definitions" is missing. Every Request shares the header map from
     * QualityUtils.headersFor(url).
     */
    public static SourceGroup parseHlsDefinitions(String url, JSONObject objectRS) throws JSONException {
        JSONArray definitionArrayRS = objectRS.getJSONArray("media_definitions");
        List<GenericMediaItem> listMedia;
        List<GenericMediaItem> listMediaHeight;
        listMedia = new ArrayList<>(8);
        listMediaHeight = new ArrayList<>(8);
        Map<String, String> extraHeaders = QualityUtils.headersFor(url);
        for(int index = 0; index < definitionArrayRS.length(); index++) {
            JSONObject definition = definitionArrayRS.getJSONObject(index);

            // The Request is built before the format test, so resolving "videoUrl" also runs for
            // entries that are then dropped.
            Request fileRequest = new Request(QualityUtils.resolveUrl(url, "videoUrl", definition), extraHeaders);
            // optJSONArray gives null when "quality" is missing or is not an array, so an entry
            // with "quality": "720" lands in the second list.
            if (isHlsFormat(definition) && definition.optJSONArray("quality") != null) {
                listMediaHeight.add(GenericMediaItem.m3u8(fileRequest));
            } else if (isHlsFormat(definition)) {
                listMedia.add(GenericMediaItem.m3u8(fileRequest));
            }
        }

        return new SourceGroup(listMediaHeight, listMedia);
    }

    /**
     * Loads the named class and calls its public no-argument constructor. If construction
     * succeeds, a RuntimeException naming the new object is thrown. Reflection failures pass
     * through throwGlideModuleError, and a missing class becomes an IllegalArgumentException. The
     * method has no path that returns normally.
     */
    public static void instantiateGlideModule(String glideModule) {
        Class<?> moduleCls;
        try {
            moduleCls = Class.forName(glideModule);
            try {
                Object module = moduleCls.getDeclaredConstructor().newInstance();
                throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
            } catch(InstantiationException exception) {
                throwGlideModuleError(moduleCls, exception);
            } catch (IllegalAccessException exception) {
                throwGlideModuleError(moduleCls, exception);
            } catch (NoSuchMethodException exception) {
                throwGlideModuleError(moduleCls, exception);
            } catch (InvocationTargetException e) {
                throwGlideModuleError(moduleCls, e);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
    }

    /**
     * Collects progressive entries: HLS entries are dropped, and so are entries whose non-empty
     * "format" MediaTypeChecker rejects. A missing "quality" or "format" is read as "". Entries
     * whose quality passes QualityUtils.isHeightLabel become height-tagged items; all others
     * become plain file items.
     */
    public static SourceGroup parseMediaDefinitions(String url, JSONObject objectRS) throws JSONException {
        JSONArray definitionArrayRS = objectRS.getJSONArray("media_definitions");
        List<GenericMediaItem> listMedia;
        List<GenericMediaItem> listMediaHeight;
        listMedia = new ArrayList<>(8);
        listMediaHeight = new ArrayList<>(8);
        Map<String, String> extraHeaders = QualityUtils.headersFor(url);
        for(int index = 0; index < definitionArrayRS.length(); index++) {
            JSONObject definition = definitionArrayRS.getJSONObject(index);
            Request fileRequest = new Request(QualityUtils.resolveUrl(url, "videoUrl", definition), extraHeaders);
            String videoQuality = definition.has("quality") ? definition.getString("quality") : "";
            String videoFormat = definition.has("format") ? definition.getString("format") : "";

            // && binds tighter than ||, so this reads as (non-empty and unsupported) or HLS. A
            // missing format never skips the entry on its own, while "HLS" always does.
            if(!videoFormat.isEmpty() && !MediaTypeChecker.isSupported(videoFormat) || isHlsFormat(definition)) {
                continue;
            }

            // A height-tagged item takes its height from QualityUtils.parseHeight on the same
            // quality label that isHeightLabel accepted.
            if(QualityUtils.isHeightLabel(videoQuality)) {
                listMediaHeight.add(GenericMediaItem.fileWithHeight(fileRequest, QualityUtils.parseHeight(videoQuality)));
            } else {
                listMedia.add(GenericMediaItem.file(fileRequest));
            }
        }

        return new SourceGroup(listMediaHeight, listMedia);
    }

    /**
     * Reads an escape-coded value. The first field is bitCount1 wide, and only when it is all ones
     * is the next field added; the third field is added only when the second is also all ones. For
     * (5, 8, 16), a first field of 7 returns 7. A first field of 31 followed by 10 returns 41.
     * Fields of 31 and 255 return 286 plus the next 16 bits. Returns -1 when too few bits remain,
     * and bits already read stay consumed.
     */
    public static int readVarLengthValue(ParsableBitArray bitArray, int bitCount1, int bitCount2, int bitCount3) {
        // With widths of at most 31, each 1 << n below stays a positive int.
        Assertions.checkArgument(Math.max(Math.max(bitCount1, bitCount2), bitCount3) <= 31);
        // v1 and v2 are the all-ones escape values, for example 31 for a 5-bit field and 255 for
        // an 8-bit one.
        int v1 = (1 << bitCount1) - 1;
        int v2 = (1 << bitCount2) - 1;
        // fails if the largest possible value overflows an int
        ContextUtils.checkedAdd(ContextUtils.checkedAdd(v1, v2), 1 << bitCount3);

        if(bitArray.bitsLeft() < bitCount1) {
            return -1;
        }

        int value = bitArray.readBits(bitCount1);
        if(value != v1) {
            return value;
        }

        if(bitArray.bitsLeft() < bitCount2) {
            return -1;
        }

        int second = bitArray.readBits(bitCount2);
        value += second;
        if(second != v2) {
            return value;
        }

        if(bitArray.bitsLeft() < bitCount3) {
            return -1;
        }

        return value + bitArray.readBits(bitCount3);
    }

    /**
     * resolveAttribute is called with resolveRefs true, so references are followed to the final
     * value; null means the theme defines nothing for the attribute.
     */
    public static TypedValue resolveThemeAttribute(Context context, int resId) {
        TypedValue tv = new TypedValue();
        boolean resolved = context.getTheme().resolveAttribute(resId, tv, true);
        return resolved ? tv : null;
    }

    /**
     * Returns defaultValue unless the attribute resolves to a boolean-typed value; any other type,
     * such as an integer, is ignored rather than converted.
     */
    public static boolean resolveBooleanAttribute(Context context, boolean defaultValue, int attrRes) {
        boolean haveValue = defaultValue;
        TypedValue result = resolveThemeAttribute(context, attrRes);
        // 18 is TypedValue.TYPE_INT_BOOLEAN
        if (result != null && result.type == 18) {
            haveValue = result.data != 0;
        }
        return haveValue;
    }

    /**
     * Same lookup as resolveThemeAttribute, but a missing value becomes an
     * IllegalArgumentException that names the caller and the attribute's resource name.
     */
    public static TypedValue requireThemeAttribute(Context context, int attrRes, String caller) {
        TypedValue result = resolveThemeAttribute(context, attrRes);
        if(result == null) {
            String resId = context.getResources().getResourceName(attrRes);
            throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", caller, resId));
        }
        return result;
    }

    /**
     * Consumes a fixed 11 bits, then two flag bits, then 5 more bits if the first flag is set and
     * 6 more if the second is set. This gives 13 bits with neither flag set and 3+8+2+5+6 = 24
     * with both set.
     */
    public static void skipHeaderFields(ParsableBitArray params) {
        params.skipBits(3);
        params.skipBits(8);

        boolean outerWeightVector = params.readBit();
        boolean innerWeightVector = params.readBit();
        if(outerWeightVector) {
            params.skipBits(5);
        }

        if(innerWeightVector) {
            params.skipBits(6);
        }
    }

    /**
     * Type 0 consumes 2+6 bits and stops. Other types read a count as readVarLengthValue(5, 8, 16)
     * + 1, so a short buffer that returns -1 gives a count of 0 and nothing more is read. Type 1
     * skips 7 bits per entry: a first field of 2 gives count 3, so 21 bits are skipped. Type 3
     * reads only the count.
     */
    public static void skipPictureData(ParsableBitArray params) {
        int atomType = params.readBits(2);
        int remainder3 = 6;
        if(atomType == 0) {
            params.skipBits(6);
            return;
        }

        int remainder = 5;
        int count = readVarLengthValue(params, 5, 8, 16) + 1;
        if(atomType == 1) {
            params.skipBits(count * 7);
        } else if(atomType == 2) {
            boolean has12Bits = params.readBit();
            // The flag picks how each entry is scaled: when set, values are multiplied by 1 with
            // field widths of 7 and 8; when clear, they are multiplied by 5 with widths of 5 and
            // 6.
            int log = has12Bits ? 1 : 5;
            if(has12Bits) {
                remainder = 7;
                remainder3 = 8;
            }

            for(int index = 0; index < count; index++) {
                int category;
                if(params.readBit()) {
                    params.skipBits(7);
                    category = 0;
                } else {
                    // Short-circuit order decides the bits consumed: the 2-bit field is always
                    // read, but the wider field is read only when the 2-bit value is 3.
                    if(params.readBits(2) == 3 && params.readBits(remainder) * log != 0) {
                        params.skipBit();
                    }

                    // The scaled value drives later reads: 0 and 180 skip no extra bit, and any
                    // other value skips one here.
                    category = params.readBits(remainder3) * log;
                    if(category != 0 && category != 180) {
                        params.skipBit();
                    }

                    params.skipBit();
                }

                // The bit is read only for values other than 0 and 180, because of
                // short-circuiting; a set bit makes this entry use up two loop steps of count.
                if (category != 0 && category != 180 && params.readBit()) {
                    index++;
                }
            }
        }
    }

    /**
     * Always throws, keeping the original reflection error as the cause.
     */
    public static void throwGlideModuleError(Class<?> cls, ReflectiveOperationException exception) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + cls, exception);
    }

    // Walks the tree depth-first, calling enter before and exit after each node's children.
    public static void traverseTree(TreeVisitor tree, Node subTask) {
        // The root must be non-null; the walk ends after its exit call, so its siblings are never
        // visited.
        ContextUtils.requireNonNull(subTask);
        int depth = 0;
        Node current = subTask;
        while (current != null) {
            Node parentTask = current.parent();
            // The parent and its child count are taken before enter runs, so the code can tell
            // afterwards whether enter detached the node or swapped it for another.
            int currentHash = parentTask != null ? parentTask.childNodeSize() : 0;
            Node nextTask = current.nextSibling();
            tree.enter(current, depth);
            // the node was removed from its parent while being visited
            if (parentTask != null && current.parent() == null) {
                // A changed child count means the node was removed outright. The walk continues
                // from the sibling saved before enter, or, when none was saved, from the parent
                // one level up.
                if(currentHash != parentTask.childNodeSize()) {
                    if(nextTask == null) {
                        depth--;
                        current = parentTask;
                        continue;
                    }
                    current = nextTask;
                    continue;
                }
                // An unchanged count means the node was replaced in place, so the walk continues
                // with whatever now sits at its former index.
                int idx = current.siblingIndex();
                current = parentTask.childNode(idx);
            }

            // Descends before emitting exit, so a node's exit call comes only after all of its
            // children are done.
            if (current.childNodeSize() > 0) {
                current = current.childNode(0);
                depth++;
                continue;
            }

            // Climbs out of every finished last child, calling exit at each level; the depth > 0
            // test stops it from rising above the root's level.
            while (current.nextSibling() == null && depth > 0) {
                tree.exit(current, depth);
                current = current.parent();
                depth--;
            }

            tree.exit(current, depth);
            if (current == subTask) {
               break;
            }

            current = current.nextSibling();
        }
    }

    public static void checkAvailableSpace(long fileSize, String storagePath) {
        // Each value from b_2.C is turned into a long, and null counts as 0. With a null reading,
        // any fileSize of 1 or more exceeds 0 and raises the CancelException; a fileSize of 0
        // never does.
        BigInteger availableSpaceBigInt = android.support.v4.media.session.b_2.C(storagePath);
        long availableSpace = availableSpaceBigInt != null ? availableSpaceBigInt.longValue() : 0;

        BigInteger availableSpace2BigInt = android.support.v4.media.session.b_2.C(storagePath);
        long availableSpace2 = availableSpace2BigInt != null ? availableSpace2BigInt.longValue() : 0;
        // Only the second reading is compared with fileSize, while the first reading is the one
        // shown in the message.
        if(fileSize > availableSpace2) {
            throw new CancelException(android.support.v4.media.session.b_2.I(
                R.string.insufficientSpaceErrorMsg,
                AbstractEncoder.formatBytes(fileSize),
                AbstractEncoder.formatBytes(availableSpace)
            ));
        }
    }

    /**
     * Bridges a Task to a coroutine Continuation. A finished task is answered at once: its
     * exception is rethrown, cancellation becomes a CancellationException, and otherwise its
     * result is returned. An unfinished task gets a completion listener that runs directly on the
     * completing thread and resumes the cancellable continuation. The method then returns that
     * continuation's getResult().
     */
    public static final Object awaitTask(Task task, Continuation frame) {
        try {
            if (task.isComplete()) {
                Exception exception = task.getException();
                if (exception != null) {
                    // The exception check comes before isCanceled, so a failed task reports its
                    // own error rather than a cancellation.
                    throw exception;
                }
                if (task.isCanceled()) {
                    throw new CancellationException("Task " + task + " was cancelled normally.");
                }
                return task.getResult();
            }
            PendingContinuation cancellableContinuationImpl = new PendingContinuation(1, IntrinsicsKt.intercepted(frame));
            // Cancellability must be set up before the listener is added, so a completion arriving
            // straight away finds the continuation ready.
            cancellableContinuationImpl.initCancellability();
            task.addOnCompleteListener(DirectExecutors.DIRECT, new AdapterCallback(cancellableContinuationImpl, 8));
            return cancellableContinuationImpl.getResult();
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions, including the task's own failure, leave
            // unwrapped, so callers see the original type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks for a content provider answering the "androidx.content.action.LOAD_EMOJI_FONT" intent
     * and accepts only one belonging to a system app. It reads that package's signing signatures
     * and builds a FontRequest with the provider's authority, package and the query
     * "emojicompat-emoji-font". Returns null when no such provider exists or the package lookup
     * fails.
     */
    public static r_2 buildEmojiConfig(Context context) {
        SignatureLookup signatureLookup = Build.VERSION.SDK_INT >= 28 ? new d_2(3) : new SignatureLookup(3);
        PackageManager packageManager = context.getPackageManager();
        // Fails with the given message when the context has no package manager, before any query
        // runs.
        CommonUtils.requireNotNull(packageManager, "Package manager required to locate emoji font provider");

        Iterator<ResolveInfo> iterator = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();
        ProviderInfo providerInfo = null;
        while(iterator.hasNext()) {
            ProviderInfo candidate = iterator.next().providerInfo;
            if(candidate == null) {
                continue;
            }

            ApplicationInfo applicationInfo = candidate.applicationInfo;
            // only providers of system apps (ApplicationInfo.FLAG_SYSTEM) are accepted
            if(applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                providerInfo = candidate;
                break;
            }
        }

        FontRequest componentContainer = null;
        if(providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                Signature[] signatureArr = signatureLookup.getSignatures(packageManager, packageName);
                ArrayList arrayList = new ArrayList();
                for (Signature signature : signatureArr) {
                    arrayList.add(signature.toByteArray());
                }
                // All signature byte arrays go into one inner list, so the request carries a
                // single certificate set that holds every signature of the package.
                componentContainer = new FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(arrayList));
            } catch (PackageManager.NameNotFoundException exception) {
                // The failure is only logged, so componentContainer stays null and the method
                // returns null.
                Log.wtf("emoji2.text.DefaultEmojiConfig", exception);
            }
        }

        if(componentContainer != null) {
            return new r_2(new q_2(context, componentContainer));
        }

        return null;
    }

    /**
     * On API 26 and higher it first tries FileAttributesEntry and falls back to DirectoryFileEntry
     * if that throws IOException, after logging the error. Lower API levels always get
     * DirectoryFileEntry.
     */
    public static MediaFile createFileStorage(File file) {
        if(Build.VERSION.SDK_INT >= 26) {
            try {
                return new FileAttributesEntry(file);
            } catch (IOException e) {
                AnalyticsReporter.logError(e);
                e.getMessage();
                return new DirectoryFileEntry(file);
            }
        }

        return new DirectoryFileEntry(file);
    }

    /**
     * Column names do not mirror the field names: start goes to "id", end to "fileId", complete to
     * "resumeAllowed" and active to "isDownloadFinished". Any code that reads these rows back must
     * use the same pairing. "request" holds the byte form of source.
     */
    public static ContentValues toContentValues(SegmentKey segmentKey) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", Long.valueOf(segmentKey.start));
        contentValues.put("fileId", Long.valueOf(segmentKey.end));
        contentValues.put("request", segmentKey.source.toBytes());
        contentValues.put("path", segmentKey.url);
        contentValues.put("downloaded", Long.valueOf(segmentKey.offset));
        contentValues.put("size", Long.valueOf(segmentKey.length));
        contentValues.put("resumeAllowed", Boolean.valueOf(segmentKey.complete));
        contentValues.put("isDownloadFinished", Boolean.valueOf(segmentKey.active));
        return contentValues;
    }

    // Follows up to five 307/308 redirects.
    public static byte[] fetchWithRedirects(DataSource dataSource, String url, byte[] post, Map<String, String> headers) throws MediaDrmCallbackException {
        StatsDataSource dataSourceStatsWrapper = new StatsDataSource(dataSource);
        Map<String, List<String>> responseHeaders = Collections.emptyMap();
        Uri uri = Uri.parse(url);
        Assertions.checkNotNull(uri, "The uri must be set.");
        // HTTP method 2 is a POST carrying the given body. Position 0 with length -1 asks for the
        // whole response, and flag 1 allows gzip.
        DataSpec requestSpec = new DataSpec.Builder().setUri(uri).setHttpMethod(2).setHttpBody(post).setHttpRequestHeaders(headers).setPosition(0).setLength(-1).setKey(null).setFlags(1).build();
        int redirectCount = 0;
        try {
            DataSpec spec = requestSpec;
            while (true) {
                DataSourceInputStream dataSourceWrapper = new DataSourceInputStream(dataSourceStatsWrapper, spec);
                try {
                    return Util.toByteArray(dataSourceWrapper);
                } catch(InvalidResponseCodeException responseFailure) {
                    int httpStatus = responseFailure.responseCode;
                    String redirectUrl = null;
                    // Only 307 and 308 are followed, since these keep the POST method and body
                    // under HTTP. After five redirects, the sixth redirect response is thrown like
                    // any other failure.
                    if ((httpStatus == 307 || httpStatus == 308) && redirectCount < 5) {
                        Map<String, List<String>> headerMap = responseFailure.headerFields;
                        if(headerMap != null) {
                            // The header map is searched with the exact key "Location", and only
                            // its first value is used.
                            List<String> locations = headerMap.get("Location");
                            if(locations != null && !locations.isEmpty()) {
                                redirectUrl = locations.get(0);
                            }
                        }
                    }

                    if (redirectUrl == null) {
                        throw responseFailure;
                    }

                    redirectCount++;
                    // buildUpon keeps the method, body and headers, so only the target URI changes
                    // between attempts.
                    DataSpec.Builder specBuilder = spec.buildUpon();
                    specBuilder.setUri(Uri.parse(redirectUrl));
                    spec = specBuilder.build();
                } finally {
                    // Runs on every attempt, including the successful one after its bytes are
                    // copied, so no stream stays open across redirects.
                    Util.closeQuietly(dataSourceWrapper);
                }
            }
        } catch(Exception failure) {
            // Every failure, including an unfollowed response code, is wrapped with the first
            // request spec together with the last opened URI, response headers and byte count from
            // the stats wrapper.
            throw new MediaDrmCallbackException(requestSpec, Objects.requireNonNull(dataSourceStatsWrapper.getLastOpenedUri()), dataSourceStatsWrapper.getLastResponseHeaders(), dataSourceStatsWrapper.getBytesRead(), failure);
        }
    }

    /**
     * Matches the exact lowercase protocol identifiers, case-sensitively; any other string, for
     * example "HTTP/1.1", raises IOException with the text included in the message.
     */
    public static Protocol parseProtocol(String protocol) throws IOException {
        Protocol result;
        if (protocol.equals("http/1.0")) {
            result = Protocol.HTTP_1_0;
        } else if (protocol.equals("http/1.1")) {
            result = Protocol.HTTP_1_1;
        } else if (protocol.equals("h2_prior_knowledge")) {
            result = Protocol.H2_PRIOR_KNOWLEDGE;
        } else if (protocol.equals("h2")) {
            result = Protocol.HTTP_2;
        } else if (protocol.equals("spdy/3.1")) {
            result = Protocol.SPDY_3;
        } else {
            if (!protocol.equals("quic")) {
                throw new IOException(StringConcat.prefixWith(protocol, "Unexpected protocol: "));
            }
            result = Protocol.QUIC;
        }
        return result;
    }

    /**
     * Tries the plain column name first, then the backtick-quoted form, so a projection that kept
     * the quotes, such as "`size`", still resolves. If neither exists, getColumnIndexOrThrow
     * raises IllegalArgumentException.
     */
    public static int getColumnIndexOrNot(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if(index >= 0) {
            return index;
        }
        return cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }

    /**
     * Only status 200 counts as success; any other status, 206 included, closes the body and
     * throws AnalyzeException with code 3 and that status. An IOException becomes code 2 with
     * status -1. On success the caller owns the returned stream and must close it.
     */
    public static InputStream openStream(ProStatus proStatus, Request request) {
        try {
            HttpCall connection = new DefaultHttpCall();
            connection.setRequest(request);
            HttpResponse response = connection.execute();
            if (response.statusCode() != 200) {
                int statusCode = response.statusCode();
                Util.closeQuietly(response.body());
                throw new AnalyzeException(new AnalyzeError(3, statusCode));
            }
            return response.body();
        } catch(IOException failure) {
            throw new AnalyzeException(new AnalyzeError(2, -1));
        }
    }

    /**
     * Percent-decodes the URL, takes its path through AbstractEncoder.getUrlPath, extracts the
     * extension and normalizes it with MimeTypes. Any failure, such as a malformed % sequence
     * rejected by URLDecoder, is logged and gives "", which none of the shown extension checks
     * match. URLDecoder also turns '+' into a space before the path is taken.
     */
    public static String decodeAndNormalize(String url) {
        try {
            String decodedUrl = URLDecoder.decode(url, "UTF-8");
            String urlPath = AbstractEncoder.getUrlPath(decodedUrl);
            String extension = MimeTypes.extensionOf(urlPath);
            return MimeTypes.normalize(extension);
        } catch(Exception exception) {
            AnalyticsReporter.logException(url, exception);
            exception.getMessage();
            return "";
        }
    }

    /** Runs initialize; later calls do nothing (the name the policy screen uses). */
    public static void initializeOnce() {
        initialize();
    }

    public static void initialize() {
        if(initialized) {
            return;
        }

        ((TypedHolder) new TaskCallback(26).storage).getClass();
        if(MinerFeatureFlags.isEnabled()) {
            // The filter list update runs on the shared default executor only when the feature
            // flag is on; initialize does not wait for it.
            new FilterListUpdater(2).executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
        }

        initialized = true;
    }

    /**
     * Matches only on API level exactly 34, and only a NoSuchMethodError whose message names the
     * NotProvisionedException constructor in JVM descriptor form. A null message returns false
     * before contains is reached.
     */
    public static boolean isNotProvisionedError(Throwable exception) {
        return Util.SDK_INT == 34 && (exception instanceof NoSuchMethodError) && exception.getMessage() != null && exception.getMessage().contains("Landroid/media/NotProvisionedException;.<init>(");
    }

    /**
     * Same test as isNotProvisionedError, but for the ResourceBusyException constructor.
     */
    public static boolean isResourceBusyError(Throwable exception) {
        return Util.SDK_INT == 34 && (exception instanceof NoSuchMethodError) && exception.getMessage() != null && exception.getMessage().contains("Landroid/media/ResourceBusyException;.<init>(");
    }

    public static boolean isM3u8Url(String url) {
        try {
            // decodeAndNormalize already turns its own failures into "", which compares unequal,
            // so a malformed URL yields false.
            return decodeAndNormalize(url).equalsIgnoreCase("m3u8");
        } catch(Exception exception) {
            AnalyticsReporter.logException(url, exception);
            exception.getMessage();
            return false;
        }
    }

    public static boolean isHlsFormat(JSONObject objectRS) throws JSONException {
        return objectRS.has("format") && objectRS.getString("format").equalsIgnoreCase("hls");
    }

    public static boolean isValidUrl(String url) {
        try {
            // True when MediaTypeChecker accepts the normalized extension, so "video.mp4?x=1"
            // depends only on the extension taken from its path.
            return MediaTypeChecker.isSupported(decodeAndNormalize(url));
        } catch(Exception exception) {
            AnalyticsReporter.logException(url, exception);
            exception.getMessage();
            return false;
        }
    }

    public static boolean isDashUrl(String url) {
        try {
            return decodeAndNormalize(url).equalsIgnoreCase("mpd");
        } catch(Exception exception) {
            AnalyticsReporter.logException(url, exception);
            exception.getMessage();
            return false;
        }
    }

    /**
     * Needs a path containing "/player_config" and a query containing both "video_hash=" and
     * "video_id=". The emptiness check runs before contains, so a URL with no query string does
     * not reach contains on a null query.
     */
    public static boolean isPlayerConfigUrl(URL url) {
        String query = url.getQuery();
        String path = url.getPath();
        return path.contains("/player_config") && CommonUtils.isNotEmpty(query) && query.contains("video_hash=") && query.contains("video_id=");
    }

    public static AnalyzeResult loadPlaylist(ProStatus proStatus, Request request) {
        // try-with-resources closes the stream on every outcome; a null stream skips the close and
        // fails the null check inside.
        try(InputStream inputStream = openStream(proStatus, request)) {
            Encoding encoding = Encoding.UTF_8;
            if (inputStream == null) {
                throw new IllegalArgumentException("inputStream is null");
            }
            PlaylistParser parser;
            // IntFlags.ordinal(2) selects the parser: 1 selects the extended parser, 0 the basic
            // one, and any other value throws, which the generic catch below turns into error code
            // 1.
            switch (IntFlags.ordinal(2)) {
                case 1:
                    parser = new ExtendedPlaylistParser(inputStream);
                    break;
                case 0:
                    parser = new BasicPlaylistParser(inputStream);
                    break;
                default:
                    throw new RuntimeException(
                            "unsupported format detected, this should be impossible: "
                                    + "EXT_M3U"
                    );
            }
            ParsedPlaylist parsedTracks = parser.parse();
            return new AnalyzeResult(request, parsedTracks, null);
        } catch(AnalyzeException failure) {
            AnalyticsReporter.logError(failure);
            return new AnalyzeResult(request, null, failure.error);
        } catch(Exception failure) {
            AnalyticsReporter.logError(failure);
            // Every other failure, parser errors included, is reported as code 1 with status -1,
            // so each failure result has a non-null error.
            return new AnalyzeResult(request, null, new AnalyzeError(1, -1));
        }
    }

    /**
     * Builds and returns the dialog without showing it. The file name field is filled with the
     * given name, or with a name taken from the URL when the name is null or empty. Both buttons
     * get MobileDataClickListener(1), and the show listener receives the fields and urlCallback.
     */
    public static AlertDialog showChangeDownloadInfoDialog(Activity activity, Drawable drawable, String fileName, String url, UrlCallback urlCallback) {
        RatingPromptDialog builder = new RatingPromptDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_change_download_info, null);
        TextInputLayout fileNameInputLayout = (TextInputLayout) view.findViewById(R.id.fileNameInputLayout);
        EditText fileNameEdit = (EditText) fileNameInputLayout.findViewById(R.id.filename);
        TextInputLayout urlInputLayout = (TextInputLayout) view.findViewById(R.id.urlInputLayout);
        EditText urlEdit = (EditText) urlInputLayout.findViewById(R.id.url);
        fileNameInputLayout.setHint(activity.getText(R.string.changeDownloadInfoFileNameEditHint));
        urlInputLayout.setHint(activity.getText(R.string.changeDownloadInfoUrlEditHint));
        // fileNameFromSource may still give null, which the next line turns into an empty field.
        String fileNameFromSource = (fileName == null || fileName.length() == 0) ? FileNames.fileNameFromSource(url) : fileName;
        fileNameEdit.setText(fileNameFromSource == null ? "" : fileNameFromSource);
        urlEdit.setText(url == null ? "" : url);
        FeedbackDialogs.setOptionalTitle(builder, R.string.changeDownloadInfoDialogTitle);
        if(drawable != null) {
            builder.params.icon = drawable;
        }

        builder.wasShown = true;
        builder.setView(view);
        view.findViewById(R.id.previewButton).setOnClickListener(new DialogClickListener(urlInputLayout, url, urlEdit, activity, 2));
        builder.setPositiveButton(R.string.changeDownloadInfoDialogPositiveButton, new MobileDataClickListener(1));
        builder.setNegativeButton(R.string.changeDownloadInfoDialogNegativeButton, new MobileDataClickListener(1));
        AlertDialog dialog = builder.create();
        // The listener is attached before the caller shows the dialog; attaching it after show()
        // would miss the show event.
        dialog.setOnShowListener(new DialogShowListener(dialog, urlInputLayout, url, urlEdit, urlCallback, fileNameEdit));
        return dialog;
    }

    /**
     * Returns the created but unshown dialog with item 0 preselected. One listener serves the item
     * clicks and both buttons, so it must tell them apart by the index or button value it
     * receives.
     */
    public static AlertDialog showSelectMediaDialog(Activity activity, int titleResId, Drawable icon, CharSequence[] items, ListDialogListener listener) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(titleResId);

        if(icon != null) {
            builder.params.icon = icon;
        }

        builder.setSingleChoiceItems(items, 0, listener);
        builder.setPositiveButton(R.string.selectMediaListDialogDownloadPositiveButton, listener);
        builder.setNegativeButton(R.string.selectMediaListDialogDownloadNegativeButton, listener);
        return builder.create();
    }

    /**
     * Suppliers that are already caching wrappers are returned unchanged, so wrapping twice never
     * nests. Serializable suppliers get CachingSupplier and all others get
     * TransientCachingSupplier.
     */
    public static ValueSupplier wrapSerializable(ValueSupplier key) {
        return (key instanceof TransientCachingSupplier) || (key instanceof CachingSupplier) ? key : (key instanceof Serializable) ? new CachingSupplier(key) : new TransientCachingSupplier(key);
    }

    /**
     * Calls exactly one callback method. An error goes to onError; otherwise the primary result
     * wins over the secondary one, and a playlist with neither becomes onError with code 1 and
     * status -1. When error is null the playlist must be non-null, because it is dereferenced
     * here.
     */
    public static void dispatchResult(AnalyzeResult result, AnalyzeCallback callback, NamePair namePair) {
        AnalyzeError errorCode = result.error;
        boolean hasError = false;
        if(errorCode != null) {
            hasError = true;
        }

        Request request = result.request;
        if (hasError) {
            callback.onError(request, errorCode);
        } else if(result.playlist.hasPrimary()) {
            callback.onPrimary(request, result.playlist.primary, namePair);
        } else if(!result.playlist.hasSecondary()) {
            callback.onError(request, new AnalyzeError(1, -1));
        } else {
            callback.onSecondary(request, result.playlist.secondary, namePair);
        }
    }

    /**
     * Parses the page JSON into progressive and HLS groups and lets QualityUtils.splitSources
     * choose kept items (first) and ignored items (second). The title lookup uses the first kept
     * item's URL, so an empty kept list raises an exception here. It ends up, like every other
     * failure, as the subclass's wrapError result.
     */
    public GenericMultiPlayList parsePlaylist(String url, String playlistSource) throws PlaylistParseException {
        try {
            JSONObject objectRS = new JSONObject(playlistSource);
            androidx.core.util.Pair sortQuality = QualityUtils.splitSources(
                url,
                parseMediaDefinitions(url, objectRS),
                parseHlsDefinitions(url, objectRS),
                new ActionRunner(this, 0)
            );
            List<GenericMediaItem> mediaList = (List<GenericMediaItem>) sortQuality.first;
            String title = QualityUtils.readTitle("video_title", mediaList.get(0).mediaRequest.url, objectRS);
            Request thumbnailRequest = QualityUtils.readImageRequest(url, "image_url", objectRS);
            Request configRequest = new Request(url);
            // The page URL serves both as the playlist's own request and as the config request of
            // the returned container.
            GenericPlayListBuilder builder = new GenericPlayListBuilder(new Request(url));
            builder.title = title;
            builder.mediaItems = mediaList;
            builder.mediaItemsToIgnore = (List<GenericMediaItem>) sortQuality.second;
            builder.thumbnailRequest = thumbnailRequest;
            List<GenericPlayList> playLists = Arrays.asList(new GenericPlayList[]{builder.build()});
            if (playLists == null || playLists.isEmpty()) {
                throw new RuntimeException("Generic playlists not set");
            }
            GenericMultiPlayList multiPlayList = new GenericMultiPlayList();
            multiPlayList.configRequest = configRequest;
            multiPlayList.playListId = null;
            multiPlayList.playlists = playLists;
            return multiPlayList;
        } catch(Exception exception) {
            throw wrapError(url, exception);
        }
    }

    public void onMuteChanged(boolean muted) {
    }

    public void onFocusChanged(boolean focused) {
    }

    /**
     * Subclasses override this to report resume support; the base answer is false.
     */
    public boolean supportsResume() {
        return false;
    }

    public abstract void onStateChanged(int newState);

    public abstract void onBufferUpdate(int newState);

    public abstract PlaylistParseException createError(String message);

    /**
     * parsePlaylist throws whatever this returns, so it must not return null, since throwing null
     * raises a NullPointerException instead.
     */
    public abstract PlaylistParseException wrapError(String url, Exception exception);

    public abstract void release();

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so the throwable leaves unchanged and
        // unchecked; the RuntimeException return type lets callers write throw sneakyThrow(t), so
        // the compiler sees the path end.
        throw (T) thrown;
    }
}
