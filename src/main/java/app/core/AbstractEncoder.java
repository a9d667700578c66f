package app.core;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.SerializersCacheKt;
import kotlinx.serialization.KSerializer;

import okhttp3.internal.http.StatusLine;

import app.App;

import persistence.FileStore;

import dialogs.DialogBuilder;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.InsetDrawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.activity.SystemBarStyle;

import adfilter.Anchor;
import adfilter.DomainPattern;
import adfilter.FilterList;
import adfilter.FilterSet;
import adfilter.FingerPrint;
import adfilter.NetworkMatchData;

import app.mime.MimeTypes;

import media.MediaFile;




import filtercache.FilterFileStore;

import com.google.android.material.textfield.TextInputLayout;

import app.codec.ValueCursor;
import app.codec.ValueEditor;
import app.codec.ValueWriter;

import in.DialogShowListener;
import in.FileSortSettings;

import app.settings.AppSettings;

import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.json.JsonDecoder;
import kotlinx.serialization.json.JsonEncoder;

import app.multi.TypedHolder;

import app.browser.SearchTextWatcher;

import kotlinx.serialization.modules.SerializersModule;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import app.listeners.ButtonListener;

import app.callbacks.BinaryFunction;
import app.callbacks.Transform;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.TypeReference;

import ii.HostMatcher;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import http.Request;

import text.Strings;

import media.GenericMediaItem;

import app.drawable.DrawableApi21Helper;
import app.drawable.DrawableApi23Helper;
import androidx.core.graphics.drawable.TintAwareDrawable;
import androidx.core.graphics.drawable.WrappedDrawable;
import app.drawable.WrapperDrawable;

import actions.ActionRunner;
import app.quality.QualityUtils;

import m9.EdgeToEdgeEnabler;

import kotlin.reflect.KTypeProjection;
import kotlin.reflect.KType;
import kotlin.reflect.KVariance;
import app.variance.Variance;

import app.battery.BatteryInfo;

import app.dialog3.DispatchHandler;
import app.dialog3.MobileDataClickListener;

import valnonix.apps.vd.R;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Protocol;

import kotlin.text.StringsKt;

import okhttp3.internal.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cancellation.CancelFlag;

import kotlin.coroutines.Continuation;

import units.ByteUnit;

import pairs.SourceGroup;

import app.util3.CommonUtils;

import app.analytics.AnalyticsReporter;

import app.core3.ResourceDispatcher;

import feedback.dialog.RatingPromptDialog;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.Result.Failure;
import unsigned.Outcome;
import unsigned.ResultFactory;
import unsigned.UnitValue;

import flags.IntFlags;

import kotlin.collections.CollectionsKt;


import androidx.media3.datasource.DataSource;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import resolver.FetchThread;

/**
 * Base encoder that rejects unsupported values by default, together with shared static helpers.
 */
public abstract class AbstractEncoder implements ValueEditor, ValueWriter, Encoder, CompositeEncoder {
    public static final int FLAG_NONE = 0;

    /**
     * This caches Drawable.setLayoutDirection for use below API 23. It is null after a failed
     * lookup or invocation.
     */
    public static Method setLayoutDirectionMethod;
    public static boolean setLayoutDirectionMethodFetched;
    public static Method getLayoutDirectionMethod;
    public static boolean getLayoutDirectionMethodFetched;
    /**
     * Must be set before applyEdgeToEdge is called, or that call throws.
     */
    public static EdgeToEdgeEnabler edgeToEdgeEnabler = new EdgeToEdgeEnabler();
    /**
     * Cleared for the rest of the process after the first NoSuchMethodError below API 29.
     */
    public static boolean layoutFlagSupported = true;
    public static final int DEFAULT_FLAGS = FLAG_NONE;

    /**
     * Extracts CDN URLs from the JSON object stored under the given key.
     * @param url page URL used to resolve relative URLs and build headers
     * @param card JSON object holding the CDN entry
     * @param videoMode key of the CDN entry in the JSON object
     * @param handler handler whose kind selects the media item type
     * @return list of media items
     */
    public static List parseCdns(String url, JSONObject card, String videoMode, DispatchHandler handler) throws JSONException
    {
        JSONObject modeObject = (JSONObject) android.support.v4.media.session.b_2.z(videoMode, card);
        // A missing or empty entry gives an empty list. A present entry without "cdns" throws
        // JSONException.
        if (modeObject == null || modeObject.length() == 0) {
            return Collections.emptyList();
        }
        JSONObject cdns = modeObject.getJSONObject("cdns");
        ArrayList items = new ArrayList(8);
        Map referer = QualityUtils.headersFor(url);

        for (Iterator<String> it = cdns.keys(); it.hasNext(); ) {
            JSONObject cdnObject = cdns.getJSONObject(it.next());
            String resolvedCdn = QualityUtils.resolveUrl(url, "url", cdnObject);
            Request request = new Request(resolvedCdn, referer);
            // Each CDN gives one item. Kind 13 selects m3u8, and any other kind selects DASH.
            items.add(handler.kind == 13 ? GenericMediaItem.m3u8(request) : GenericMediaItem.mpegDash(request));
        }
        return items;
    }

    /**
     * Parses a query string into a key-value parameter list
     * @param queryString query string without leading '?'
     * @return parameter names and values
     */
    public static ArrayList<SourceGroup> parseQueryParams(String queryString) {
        ArrayList<SourceGroup> params = new ArrayList<>(8);
        String[] pairs = queryString.split("&");

        for (String param : pairs) {
            // "a=1&b&c=2" gives (a,1), (b,"") and (c,2). A value is only the text between the
            // first and second '='. A lone "=" splits into nothing and is skipped, while "=x"
            // gives an empty key. Names and values are not URL-decoded.
            String[] paramParts = param.split("=");

            if (paramParts.length == 0) {
                continue;
            }

            String key = paramParts[0];
            String value = paramParts.length > 1 ? paramParts[1] : "";
            params.add(new SourceGroup(key, value));
        }

        return params;
    }

    /**
     * Selects the source with the lowest numeric quality key, falling back to a non-numeric key
     * @param url page URL used to resolve relative URLs and build headers
     * @param sources key-value pairs of quality and URL values
     * @return selected request
     */
    public static Request selectBestSource(String url, JSONObject sources) throws JSONException
    {
        int lowestQuality = Integer.MAX_VALUE;
        String numericSource = null;
        String otherSource = null;
        for (Iterator<String> it = sources.keys(); it.hasNext(); ) {
            String key = it.next();
            int index = 0;
            boolean allDigits = false;
            // A key counts as numeric only if every code point is a digit. An empty key also
            // counts as numeric.
            while (true) {
                if (index >= key.length()) {
                    allDigits = true;
                    break;
                }
                int codePointAt = Character.codePointAt(key, index);
                if (!Character.isDigit(codePointAt)) {
                    break;
                }
                index += Character.charCount(codePointAt);
            }
            // Among numeric keys the smallest number wins, and the last non-numeric key seen is
            // kept as a fallback. For {"720": a, "360": b, "auto": c} the result is b. With only
            // {"auto": c} it is c.
            if (!allDigits) {
                otherSource = sources.getString(key);
            } else {
                int quality = Integer.parseInt(key);
                if (quality < lowestQuality) {
                    lowestQuality = quality;
                    numericSource = sources.getString(key);
                }
            }
        }

        // With no sources, chosen is null and resolveUrl turns it into an empty URL.
        String chosen = numericSource == null ? otherSource : numericSource;
        List entries = QualityUtils.entries;
        String resolved = resolveUrl(url, chosen);
        Map referer = QualityUtils.headersFor(url);
        return new Request(resolved, referer);
    }

    /**
     * Extracts progressive download sources from the "progressive" JSON array
     * @param url page URL used to resolve relative URLs and build headers
     * @param collection JSON object holding the array
     * @return media items for progressive sources
     */
    public static List parseProgressiveSources(String url, JSONObject collection) throws JSONException
    {
        JSONArray sources = (JSONArray) android.support.v4.media.session.b_2.z("progressive", collection);
        if (sources == null || sources.length() == 0) {
            return Collections.emptyList();
        }

        ArrayList items = new ArrayList( 8 );
        Map referer = QualityUtils.headersFor(url);
        for (int index = 0; index < sources.length(); index++) {
            JSONObject source = sources.getJSONObject(index);
            String sourceUrl = QualityUtils.resolveUrl(url, "url", source);
            // A source without "height" throws JSONException, which ends the whole parse.
            int height = source.getInt("height");
            items.add(GenericMediaItem.fileWithHeight(new Request(sourceUrl, referer), height));
        }
        return items;
    }

    /**
     * Removes query parameters whose names match any of the given names
     * @param query query string
     * @param paramNames parameter names to remove
     * @param filterMode matcher comparing parameter names
     * @return filtered query string
     */
    public static String filterQueryParams(String query, List paramNames, HostMatcher filterMode) {
        if (CommonUtils.isNullOrEmpty(query)) {
            return "";
        }
        // A null or empty paramNames returns query untouched. Otherwise the result is rebuilt from
        // the parsed pairs, with buildQueryString's formatting.
        if (paramNames != null && !paramNames.isEmpty()) {
            ArrayList<SourceGroup> params = parseQueryParams(query);
            ArrayList<SourceGroup> filtered = new ArrayList<>(params.size());

            // Both sides are lower-cased before matching, so the matcher only ever sees lower case
            // names.
            ArrayList<String> lowerParams = new ArrayList<>(paramNames.size());
            Iterator<String> it = ((List<String>) paramNames).iterator();
            while (it.hasNext()) {
                lowerParams.add(it.next().toLowerCase());
            }

            for (SourceGroup param : params) {
                String name = ((String) param.first).toLowerCase();
                boolean matches = false;
                Iterator<String> lowerIt = lowerParams.iterator();
                while (true) {
                    if (!lowerIt.hasNext()) {
                        break;
                    }
                    if (filterMode.matches(name, lowerIt.next())) {
                        matches = true;
                        break;
                    }
                }
                if (!matches) {
                    filtered.add(param);
                }
            }
            return buildQueryString(filtered);
        }
        return query;
    }

    /**
     * Strips URL scheme (protocol)
     * @param url URL string
     * @return URL without scheme
     */
    public static String stripScheme(String url) {
        if (CommonUtils.isNullOrEmpty(url)) {
            return "";
        }

        int idx = url.indexOf("://");
        idx = idx != -1 ? idx + 3 : -1;

        if (idx == -1) {
            // 58 is the character ':'.
            int colonIdx = url.indexOf(58);
            idx = colonIdx != -1 ? colonIdx + 1 : -1;
        }

        if (idx == -1) {
            idx = 0;
        }
        return url.substring(idx);
    }

    /**
     * Builds HTTP/HTTPS URL from host/path
     * @param path host and path, leading slashes are removed
     * @return Full HTTP(S) URL
     */
    public static String buildHttpUrl(String path) {
        StringBuilder sb = new StringBuilder();
        // The scheme depends only on the device API level: https from API 28, http below.
        sb.append( Build.VERSION.SDK_INT >= 28 ? "https" : "http" ).append( "://" );

        String url = "";
        if ( path != null ) {
            int slashIdx = 0;
            while ( slashIdx < path.length() && path.charAt( slashIdx ) == '/' ) {
                slashIdx++;
            }
            url = path.substring( slashIdx );
        }

        return sb.append( url ).toString();
    }

    /**
     * Persists filter state: version, serialized filters, and filter URLs
     */
    public static void persistFilterState() {
        byte[] filterData;
        FileStore store = new FilterFileStore(1);
        // The version is stored as an 8-byte big-endian long. It is written before the filters, so
        // it is saved even when serializing the filters fails.
        ByteBuffer allocate = ByteBuffer.allocate( 8 );
        allocate.putLong( 4L );
        store.putBytes( "serialized_version", allocate.array() );
        TypedHolder holder = TypedHolder.getSharedInstance();
        ReentrantReadWriteLock lock = (ReentrantReadWriteLock) holder.secondary;
        try {
            // The buffer starts at 4 MiB (4194304 bytes), so a large filter set does not force
            // repeated growth while writing.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream( 4194304 );
            DataOutputStream dataOutputStream = new DataOutputStream( byteArrayOutputStream );
            try {
                // The read lock is held only while serializing, and writers wait for that time.
                // The finally block releases it even when writeTo throws.
                lock.readLock().lock();
                ( (FilterSet) holder.primary ).write( dataOutputStream );
            } finally {
                lock.readLock().unlock();
            }
            filterData = byteArrayOutputStream.toByteArray();
        } catch ( Exception exception ) {
            AnalyticsReporter.logError( exception );
            // On failure an empty byte array is still stored under serialized_filters, replacing
            // whatever was there.
            filterData = new byte[0];
        }
        store.putBytes( "serialized_filters", filterData );
        TypedHolder holder2 = TypedHolder.getSharedInstance();
        ReentrantReadWriteLock lock2 = (ReentrantReadWriteLock) holder2.secondary;
        ArrayList urls;
        try {
            // The list names are copied under a second read lock. No lock is held during the file
            // write below.
            lock2.readLock().lock();
            FilterSet filterSet = (FilterSet) holder2.primary;
            ArrayList lists = filterSet.filterLists;
            urls = new ArrayList<>( lists.size() );
            for ( FilterList filterList : (ArrayList<FilterList>) lists ) {
                urls.add( filterList.name );
            }
        } finally {
            lock2.readLock().unlock();
        }
        // Mode 0 is Context.MODE_PRIVATE, which overwrites the file. Errors are logged and not
        // rethrown.
        try (FileOutputStream openFileOutput = ( (Application) store.context ).openFileOutput( store.getFileName( "serialized_filters_urls" ), 0 )) {
            new ObjectOutputStream( openFileOutput ).writeObject( urls );
        } catch ( Exception exception ) {
            AnalyticsReporter.logError( exception );
        }
    }

    /**
     * Ensures URL has scheme
     * @param text URL string
     * @return URL with scheme
     */
    public static String ensureScheme(String text) {
        // Any protocol that getProtocol finds counts, so "about:blank" stays unchanged. Only text
        // without one gets a scheme added.
        if (CommonUtils.isNotEmpty(getProtocol(text))) {
            return text;
        }
        return buildHttpUrl(text);
    }

    /**
     * Looks up or creates the serializer for a type with its type arguments
     * @param factory source of contextual serializers
     * @param type type to serialize
     * @param isNullable whether a failed lookup yields null instead of returning early
     * @return serializer or null
     */
    public static final KSerializer buildTypeArgument(SerializersModule factory, KType type, boolean isNullable) {
        TypeReference reference = (TypeReference) type;
        KClass classifier = (KClass) reference.getClassifier();
        int flags = reference.getFlags$kotlin_stdlib();
        // Bit 0 of flags marks the type as nullable. It selects the nullable caches and the
        // nullable wrapping below.
        boolean markedNullable = (flags & 1) != 0;
        Iterable arguments = (Iterable) reference.getArguments();

        ArrayList typeArguments = new ArrayList(CollectionsKt.collectionSizeOrDefault(arguments, 10));
        // Every type argument needs a concrete type. A star projection has none and aborts the
        // whole lookup.
        for (KTypeProjection projection : (Iterable<KTypeProjection>) arguments) {
            KType argumentType = projection.getType();
            if (argumentType == null) {
                throw new IllegalArgumentException("Star projections in type arguments are not allowed, but had ".concat(String.valueOf(type)).toString());
            }
            typeArguments.add(argumentType);
        }

        KSerializer serializer;

        if (typeArguments.isEmpty()) {
            if (!markedNullable) {
                serializer = SerializersCacheKt.findCachedSerializer(classifier, false);
            } else {
                serializer = SerializersCacheKt.findCachedSerializer(classifier, true);
            }
        } else {
            Object result = !markedNullable
                ? SerializersCacheKt.findParametrizedCachedSerializer(classifier, typeArguments, false)
                : SerializersCacheKt.findParametrizedCachedSerializer(classifier, typeArguments, true);

            // With isNullable false, a cached failure returns null at once, without trying to
            // build a serializer. With isNullable true, a Failure counts as a cache miss and the
            // build path below runs.
            if ( !isNullable ) {
                if ( Outcome.errorOf( result ) != null ) {
                    return null;
                }
                serializer = (KSerializer) result;
            } else {
                serializer = result instanceof Failure ? null : (KSerializer) result;
            }
        }

        if (serializer != null) {
            return serializer;
        }

        // A type without arguments that is missing from the cache falls back to the factory's
        // contextual lookup.
        if (typeArguments.isEmpty()) {
            return factory.getContextual(classifier, CollectionsKt.emptyList());
        }

        ArrayList argumentSerializers = com.bumptech.glide.d_2.w0(factory, typeArguments, isNullable);
        // A null list means an argument could not be resolved, so the whole type gets no
        // serializer.
        if (argumentSerializers == null) {
            return null;
        }

        KSerializer created = com.bumptech.glide.d_2.o0(classifier, typeArguments, argumentSerializers);
        if (created != null) {
            // The nullable bit is applied only to a newly created serializer. Cached ones already
            // come from the nullable caches.
            return markedNullable ? com.bumptech.glide.c_2.w(created) : created;
        }

        return factory.getContextual(classifier, argumentSerializers);
    }

    /**
     * Appends object value to StringBuilder with optional transform
     * @param sb StringBuilder to append to
     * @param obj Object value (can be null)
     * @param transform Optional transformation function
     */
    public static void appendValue(StringBuilder sb, Object obj, Transform transform) throws IOException {
        if (transform != null) {
            sb.append((CharSequence) transform.invoke(obj));
        } else {
            // null takes the CharSequence branch, and StringBuilder then appends "null". A
            // Character is appended as its char.
            if (obj == null ? true : obj instanceof CharSequence) {
                sb.append((CharSequence) obj);
            } else if (obj instanceof Character) {
                sb.append(((Character) obj).charValue());
            } else {
                sb.append(String.valueOf(obj));
            }
        }
    }

    /**
     * Sets the layout direction on a drawable, using reflection below API 23
     * @param drawable The drawable to set layout direction on
     * @param layoutDirection The layout direction (LTR or RTL)
     * @return true if successful, false otherwise
     */
    public static boolean trySetLayoutDirection(Drawable drawable, int layoutDirection)
    {
        if ( Build.VERSION.SDK_INT >= 23) {
            return DrawableApi23Helper.setLayoutDirection( drawable, layoutDirection);
        }

        // The reflective lookup runs once per process. The fetched flag stays true even when the
        // method is missing, so later calls go straight to the null check.
        if ( !setLayoutDirectionMethodFetched) {
            try {
                setLayoutDirectionMethod = Drawable.class.getDeclaredMethod("setLayoutDirection", new Class[]{Integer.TYPE});
                setLayoutDirectionMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // Ignore - method doesn't exist on this API level
            }
            setLayoutDirectionMethodFetched = true;
        }

        // If method couldn't be found, return false
        if (setLayoutDirectionMethod == null) {
            return false;
        }

        try {
            setLayoutDirectionMethod.invoke(drawable, new Object[]{ Integer.valueOf( layoutDirection ) } );
            return true;
        } catch (Exception e) {
            // After one failed invocation the cached method is dropped. Every later call below API
            // 23 then returns false without retrying.
            setLayoutDirectionMethod = null;
            return false;
        }
    }

    /**
     * Casts the decoder to the JSON decoder for JSON-specific operations
     * @param decoder The decoder to cast
     * @return JSON decoder instance
     */
    public static final JsonDecoder asJsonDecoder(ValueCursor decoder) {
        Intrinsics.checkNotNullParameter(decoder, "<this>");
        // Passing another format's decoder fails with IllegalStateException naming its actual
        // class.
        JsonDecoder jsonInput = decoder instanceof JsonDecoder ? (JsonDecoder) decoder : null;
        if (jsonInput == null) {
            throw new IllegalStateException("This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got " + Reflection.getOrCreateKotlinClass(decoder.getClass()));
        }
        return jsonInput;
    }

    /**
     * Sets layout direction on drawable (LTR or RTL)
     * @param drawable The drawable to set direction on
     * @param direction Layout direction constant
     */
    public static void setLayoutDirection(Drawable drawable, int direction) {
        DrawableApi21Helper.setLayoutDirection(drawable, direction);
    }

    /**
     * Casts the encoder to the JSON encoder for JSON-specific operations
     * @param encoder The encoder to cast
     * @return JSON encoder instance
     */
    public static final JsonEncoder asJsonEncoder(ValueEditor encoder) {
        Intrinsics.checkNotNullParameter(encoder, "<this>");
        // Passing another format's encoder fails with IllegalStateException naming its actual
        // class.
        JsonEncoder jsonOutput = encoder instanceof JsonEncoder ? (JsonEncoder) encoder : null;
        if (jsonOutput == null) {
            throw new IllegalStateException("This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got " + Reflection.getOrCreateKotlinClass(encoder.getClass()));
        }
        return jsonOutput;
    }

    /**
     * Starts the block; on failure the error is passed to onError and rethrown
     * @param block Suspending block to execute
     * @param onValue receiver passed to the block
     * @param onError completion that receives failures
     */
    public static void launchWithErrorCallback(BinaryFunction block, Continuation onValue, Continuation onError) {
        try {
            Continuation completion = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted((kotlin.jvm.functions.Function2) block, onValue, onError));
            DispatchedContinuationKt.resumeCancellableWith(completion, UnitValue.INSTANCE, null);
        } catch (Throwable th) {
            // onError receives the failure before it is rethrown, so both onError and the caller
            // see it.
            onError.resumeWith(ResultFactory.failure(th));
            throw th;
        }
    }

    public static String buildUrl(String scheme, int port, String host, String path, String query)
    {
        String portText = "";
        // A missing leading '/' on path and '?' on query are added, and empty or null parts become
        // "". A port of -1 contributes nothing.
        if (CommonUtils.isNotEmpty(path)) {
            if (path.charAt(0) != '/') {
                path = "/".concat(path);
            }
        } else {
            path = "";
        }
        if (CommonUtils.isNotEmpty(query)) {
            if (query.charAt(0) != '?') {
                query = "?".concat(query);
            }
        } else {
            query = "";
        }
        return lists.ListUtils.appendAll(new StringBuilder().append(scheme).append("://").append(host),
            port != -1 ? Strings.prefixed(port, ":") : portText, path, query);
    }

    public static ArrayList startResolverThreads(Request request, AtomicInteger atomicInteger, CancelFlag resolver, AtomicReference atomicReference) {
        ArrayList threads = new ArrayList(4);
        // All four threads are created and added to the shared peers list before any starts, so
        // each running thread sees the complete list. Start delays are index times 250 ms: 0, 250,
        // 500 and 750. All four share the attempt counter and the result reference.
        for (int index = 0; index < 4; index++) {
            FetchThread fetchThread = new FetchThread("WorkingHostResolveThread");
            fetchThread.request = request;
            fetchThread.remainingAttempts = atomicInteger;
            fetchThread.delayMillis = index * 250L;
            fetchThread.peers = threads;
            fetchThread.cancelToken = resolver;
            fetchThread.result = atomicReference;
            threads.add( fetchThread );
        }
        Iterator it = threads.iterator();
        while ( it.hasNext() ) {
            ((Thread)it.next()).start();
        }
        return threads;
    }

    public static int clamp(int n, int n2, int n3) {
        // The lower bound is checked first, so when n2 > n3 any n below n2 gives n2. clamp(15, 0,
        // 10) is 10, and clamp(-3, 0, 10) is 0.
        return n < n2 ? n2 : (n > n3 ? n3 : n);
    }

    public static void stopThreads(List list) {
        try {
            // All threads are interrupted first and joined afterwards, so they wind down in
            // parallel. If the calling thread is interrupted while joining, the wait for the
            // remaining threads ends.
            for (Thread thread : (List<Thread>) list) {
                thread.interrupt();
            }
            for (Thread thread : (List<Thread>) list) {
                thread.join();
            }
        } catch (InterruptedException ignored) {
            "a".concat(" InterruptedException");
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Applies the layout flag to the view group; below API 29 the call is tried until it fails once
     * @param viewGroup target view group
     * @param animate flag value
     */
    public static void setAnimateLayoutChangesCompat(ViewGroup viewGroup, boolean animate)
    {
        if ( Build.VERSION.SDK_INT >= 29 ) {
            viewGroup.suppressLayout(animate);
            return;
        }

        // Below API 29, the first NoSuchMethodError turns the call off for the rest of the process
        // through the static flag. Other errors propagate.
        if ( layoutFlagSupported ) {
            try {
                viewGroup.suppressLayout(animate);
            } catch ( NoSuchMethodError e ) {
                layoutFlagSupported = false;
            }
        }
    }

    /**
     * Clears color filter from drawable, recursing into wrapped and child drawables below API 23
     * @param drawable drawable to clear
     */
    public static void clearColorFilterRecursive(final Drawable drawable) {
        if ( Build.VERSION.SDK_INT >= 23) {
            drawable.clearColorFilter();
            return;
        }

        // Below API 23 the filter is cleared on the drawable and then on everything it wraps or
        // contains. This covers InsetDrawable, wrapped drawables and every non-null child of a
        // DrawableContainer. From API 23 only the drawable itself is cleared.
        drawable.clearColorFilter();
        if (drawable instanceof InsetDrawable) {
            clearColorFilterRecursive(((InsetDrawable) drawable).getDrawable());
        } else if (drawable instanceof WrappedDrawable) {
            clearColorFilterRecursive(((WrapperDrawable) drawable).wrapped);
        } else if (drawable instanceof DrawableContainer) {
            DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) ((DrawableContainer) drawable).getConstantState();
            if (drawableContainerState == null) {
                return;
            }
            int childCount = drawableContainerState.getChildCount();
            for (int index = 0; index < childCount; index++) {
                Drawable child = drawableContainerState.getChild( index );
                if ( child != null) {
                    clearColorFilterRecursive(child);
                }
            }
        }
    }

    /**
     * @param string text to convert
     * @return text with ASCII upper case letters turned to lower case
     */
    public static String toAsciiLowerCase( String string ) {
        int length = string.length();
        int i = 0;
        // The first loop only looks for an ASCII upper case letter. Without one, the same String
        // instance is returned and no array is allocated. Non-ASCII letters are never changed.
        while ( true ) {
            if ( i >= length ) {
                return string;
            }
            char c = string.charAt( i );
            if ( c >= 'A' && c <= 'Z' ) {
                break;
            }
            i++;
        }
        char[] charArray = string.toCharArray();
        while ( i < length ) {
            char ascii = charArray[ i ];
            if ( ascii >= 'A' && ascii <= 'Z' ) {
                // Adding 32 maps 'A' (65) to 'a' (97).
                charArray[ i ] = (char) ( ascii + 32 );
            }
            i++;
        }
        return String.valueOf( charArray );
    }

    /**
     * @param closeable source to close, may be null
     */
    public static void closeQuietly(DataSource closeable) {
        if ( closeable != null ) {
            try {
                closeable.close();
            } catch ( IOException ignored ) {
            }
        }
    }

    /**
     * @param string text to convert
     * @return text with ASCII lower case letters turned to upper case
     */
    public static String toAsciiUpperCase( String string ) {
        int length = string.length();
        int i = 0;
        while ( true ) {
            if ( i >= length ) {
                return string;
            }
            char c = string.charAt( i );
            if ( c >= 'a' && c <= 'z' ) {
                break;
            }
            i++;
        }
        char[] charArray = string.toCharArray();
        while ( i < length ) {
            char ascii = charArray[ i ];
            if ( ascii >= 'a' && ascii <= 'z' ) {
                // XOR with 32 clears bit 5, turning 'a' (97) into 'A' (65). Only 'a'..'z' reach
                // this line.
                charArray[ i ] = (char) ( ascii ^ 32 );
            }
            i++;
        }
        return String.valueOf( charArray );
    }

    /**
     * Checks if URL matches filter rules (include/exclude logic)
     * @param url URL to check
     * @param urlFingerprint fingerprint of the URL
     * @param include rules of which one must match, if any
     * @param exclude rules of which none may match
     * @return true if passes filters
     */
    public static boolean matchesFilters(String url, FingerPrint urlFingerprint, List include, List exclude) {
        // An empty include list lets every URL through this step, and an empty exclude list blocks
        // nothing.
        if (!include.isEmpty() && !matchesAnyRule(url, urlFingerprint, include)) {
            return false;
        }
        return exclude.isEmpty() || !matchesAnyRule(url, urlFingerprint, exclude);
    }

    /**
     * Wraps drawable below API 23
     * @param drawable Drawable to wrap
     * @return Wrapped drawable
     */
    public static Drawable wrapDrawable(Drawable drawable) {
        if ( Build.VERSION.SDK_INT >= 23) {
            return drawable;
        }

        // TintAware drawables, and every drawable from API 23 up, are returned unchanged. Other
        // drawables below API 23 get a new wrapper on each call.
        if ( !( drawable instanceof TintAwareDrawable) ) {
            WrapperDrawable drawableWrapper = new WrapperDrawable();
            drawableWrapper.state = drawableWrapper.createState();
            drawableWrapper.setWrapped(drawable);

            // The isProjected lookup is cached in a static field shared by all wrappers. A failed
            // lookup leaves it null, so it is retried on the next wrap.
            if (WrapperDrawable.isProjectedMethod == null) {
                try {
                    WrapperDrawable.isProjectedMethod = Drawable.class.getDeclaredMethod("isProjected", new Class[0]);
                } catch (Exception e) {
                    // Ignore - method doesn't exist
                }
            }
            return drawableWrapper;
        }
        return drawable;
    }

    /**
     * Configures the system bar styles on API 35 and above; requires the enabler implementation to be set
     * @param activity activity whose window is configured
     */
    public static void applyEdgeToEdge(AppCompatActivity activity) {
        // A missing enabler throws on every API level, even though only API 35 and above does any
        // work.
        if (edgeToEdgeEnabler == null) {
            throw new RuntimeException("EdgeToEdge enabler impl not set");
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 35) {
            boolean lightStatusBar = android.support.v4.media.session.b_2.D(R.bool.is_status_bar_color_light);
            // Transparent scrims; the status style follows the theme's bar colour, the navigation
            // style follows the system only when night mode is explicitly off.
            SystemBarStyle status = lightStatusBar ? SystemBarStyle.light(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT) : SystemBarStyle.dark(android.graphics.Color.TRANSPARENT);
            // Configuration.UI_MODE_NIGHT_MASK is 48 and UI_MODE_NIGHT_NO is 16. The first style
            // is therefore chosen only when night mode is explicitly off.
            SystemBarStyle navigation = (activity.getResources().getConfiguration().uiMode & 48) == 16 ? SystemBarStyle.auto(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT) : SystemBarStyle.dark(android.graphics.Color.TRANSPARENT);
            edgeToEdgeEnabler.enable(activity, status, navigation);
        }
    }

    /**
     * @param string1 first text
     * @param string2 second text
     * @return true if both texts are equal ignoring ASCII letter case
     */
    public static boolean equalsIgnoreCaseAscii( String string1, String string2 ) {
        int length = string1.length();
        // Identical references return true before any character is read. Different lengths return
        // false.
        if ( string1 == string2 ) {
            return true;
        }
        if ( length != string2.length() ) {
            return false;
        }
        for ( int index = 0; index < length; index++ ) {
            char c = string1.charAt( index );
            char c2 = string2.charAt( index );
            if ( c != c2 ) {
                // OR-ing with ' ' (0x20) folds 'A'..'Z' onto 'a'..'z'. Subtracting 'a' as a char
                // maps letters to 0..25 and anything else to 26 or more, with wrap-around to large
                // values. '[' against '{' gives 26 and is rejected, so only letters compare
                // case-insensitively.
                char letter = (char) ( ( c | ' ' ) - 'a' );
                if ( letter >= 26 || letter != (char) ( ( c2 | ' ' ) - 'a' ) ) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Loads WebView provider factory using reflection
     * @return Invocation handler for the factory
     */
    public static InvocationHandler loadWebViewProviderFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader classLoader;

        if ( Build.VERSION.SDK_INT >= 28 ) {
            classLoader = WebView.getWebViewClassLoader();
        } else {
            // WebView.getWebViewClassLoader exists only from API 28. Below that, the class loader
            // comes from the hidden provider factory through reflection, and any reflective
            // failure becomes a RuntimeException.
            Method getFactoryMethod;
            try {
                getFactoryMethod = WebView.class.getDeclaredMethod("getFactory", new Class[0]);
                getFactoryMethod.setAccessible(true);
                Object factoryInstance = getFactoryMethod.invoke(null, new Object[0]);
                classLoader = factoryInstance.getClass().getClassLoader();
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e2) {
                throw new RuntimeException(e2);
            } catch (IllegalAccessException e3) {
                throw new RuntimeException(e3);
            }
        }

        // initialize=false only loads the class. Its static initialization runs when the method
        // below is invoked.
        Class<?> factoryClass = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, classLoader);
        return (InvocationHandler) factoryClass.getDeclaredMethod("createWebViewProviderFactory", new Class[0]).invoke(null, new Object[0]);
    }

    /**
     * Formats size in the given unit
     * @param inputSize byte size
     * @param byteUnit unit to format in
     * @param fraction whether to always show two decimals
     * @return formated size
     */
    public static String formatSize(long inputSize, ByteUnit byteUnit, boolean fraction) {
        long inputUnitSize = byteUnit.size;
        // A whole multiple of the unit prints as an integer unless fraction is set; anything else
        // gets two decimals. With a unit size of 1024, 2048 gives "2" and 1536 gives "1.50".
        // String.format uses the default locale, so the decimal separator may be a comma.
        long inputReminder = inputSize % inputUnitSize;

        return inputReminder <= 0 && !fraction ?
                String.format("%d", inputSize / inputUnitSize) : String.format("%.2f", (double) inputSize / inputUnitSize);
    }

    /**
     * Formats size with its unit
     * @param size size
     * @return formated value
     */
    public static String formatBytes(long size) {
        ByteUnit aByteUnit = getByteUnit(size);
        return lists.ListUtils.concat(formatSize(size, aByteUnit, false), aByteUnit.suffix);
    }

    /**
     * Retrieves byte units for values
     * @param size byte size
     * @return largest unit that fits at least once
     */
    public static ByteUnit getByteUnit(long size) {
        // Units are tried from largest down, and the first that fits at least once wins. Zero and
        // negative sizes fall through to BYTE.
        ByteUnit aByteUnit = ByteUnit.GIGA_BYTE;
        if ((size / aByteUnit.size) > 0) {
            return aByteUnit;
        }
        aByteUnit = ByteUnit.MEGA_BYTE;
        if ( (size / aByteUnit.size)  > 0) {
            return aByteUnit;
        }
        aByteUnit = ByteUnit.KILO_BYTE;
        if ( (size / aByteUnit.size)  > 0) {
            return aByteUnit;
        }
        return ByteUnit.BYTE;
    }

    /**
     * Method to get app install time
     * @return Install time
     */
    public static long getAppInstallTime() {
        try {
            return App.context.getPackageManager().getPackageInfo(App.context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            AnalyticsReporter.logError(e);
            // 0 means the install time could not be read.
            return 0;
        }
    }

    /**
     * Extracts URL path from string representation
     * @param str URL string
     * @return path of url
     */
    public static String getUrlPath(String str) {
        String path = "";
        if (isRelative(str)) {
            return path;
        } else {
            try {
                return new URL(str).getPath();
            } catch (MalformedURLException exception) {
                AnalyticsReporter.logError(exception);
                return "";
            }
        }
    }


    /**
     * Extracts host info from url string
     * @param str URL string
     * @return host info of url
     */
    public static String getUrlHost(String str) {
        String host = "";
        if (isRelative(str)) {
            return host;
        } else {
            try {
                return new URL(str).getHost();
            } catch (MalformedURLException exception) {
                AnalyticsReporter.logError(exception);
                return "";
            }
        }
    }

    /**
     * Reads the fields of a WebView console message
     * @param message console message
     */
    public static void logConsoleMessage(ConsoleMessage message) {
        if (message.sourceId() != null && !message.sourceId().isEmpty()) {
            message.sourceId();
            message.lineNumber();
            message.message();
        } else {
            message.message();
        }
    }

    /**
     * Gets layout direction from drawable
     * @param drawable The drawable to get direction from
     * @return Layout direction constant
     */
    public static int getDrawableLayoutDirection(Drawable drawable)
    {
        if ( Build.VERSION.SDK_INT >= 23 ) {
            return DrawableApi23Helper.getLayoutDirection(drawable);
        }

        if ( !getLayoutDirectionMethodFetched ) {
            try {
                getLayoutDirectionMethod = Drawable.class.getDeclaredMethod("getLayoutDirection", new Class[0]);
                getLayoutDirectionMethod.setAccessible( true );
            } catch ( NoSuchMethodException e) {
                // Ignore - method not found
            }
            getLayoutDirectionMethodFetched = true;
        }

        if (getLayoutDirectionMethod == null) {
            // 0 is returned whenever the direction cannot be read. It equals
            // View.LAYOUT_DIRECTION_LTR.
            return 0;
        }

        try {
            return (Integer) getLayoutDirectionMethod.invoke(drawable, new Object[0]);
        } catch (Exception e2) {
            // After one failed invocation every later call below API 23 returns 0 without
            // retrying.
            getLayoutDirectionMethod = null;
            return 0;
        }
    }

    /**
     * Gets query parameter value from URL string or an empty string if the parameter or url don't exist.
     * @param url URL string
     * @param key parameter name
     * @return query parameter
     */
    public static String getQueryParamFromUrl(String url, String key) {
        String param = "";
        try {
            return findQueryParam(new URL(url), key);
        } catch (Exception e) {
            AnalyticsReporter.logError(e);
            return param;
        }
    }

    /**
     * Extracts specific query parameter from URL
     * @param urlObj parsed URL
     * @param key parameter name, compared ignoring case
     * @return Parameter value or empty string
     */
    public static String findQueryParam(URL urlObj, String key) {
        String paramValue = "";
        String query = urlObj.getQuery();
        List<SourceGroup> params = CommonUtils.isNullOrEmpty(query) ? Collections.emptyList() : parseQueryParams( query );


        // The first name matching ignoring case wins. The value is the raw, undecoded text, and ""
        // when the name is absent or the query is empty.
        for (SourceGroup param : params) {
            if (((String) param.first).equalsIgnoreCase(key)) {
                paramValue = (String) param.second;
                break;
            }
        }
        return paramValue;
    }

    /**
     * Extracts protocol/scheme from URL string
     * @param url Full URL string
     * @return Protocol string or null
     */
    public static String getProtocol(String url) {
        if (CommonUtils.isNullOrEmpty(url)) {
            return null;
        }

        // First, try using URL parsing
        try {
            // java.net.URL only parses schemes that have an installed handler. Others throw and
            // fall through to the checks below.
            URL urlObj = new URL(url);
            if (urlObj.getProtocol() != null) {
                return urlObj.getProtocol();
            }
        } catch (MalformedURLException e) {
            // Continue to manual parsing
        }

        // Check for special schemes
        if (url.startsWith("chrome://")) {
            return "chrome";
        }
        if (url.startsWith("about:")) {
            return "about";
        }
        if (url.startsWith("data:")) {
            return "data";
        }
        if (url.startsWith("blob:")) {
            return "blob";
        }
        if (url.startsWith("market://")) {
            return "market";
        }

        // Manual parsing - find first ':'
        int colonIdx = url.indexOf(':');
        if (colonIdx == -1) {
            return null;
        }

        // A ':' followed by '//' yields no protocol here
        if (colonIdx + 2 < url.length() && url.charAt(colonIdx + 1) == '/' && url.charAt(colonIdx + 2) == '/') {
            return null;
        }

        return url.substring(0, colonIdx);
    }

    /**
     * @param editText EditText to read
     * @param inputTextLayout TextInputLayout to set error
     * @param appResId string resource id
     * @return string value of control or null if fails
     */
    public static String getTextOrSetError(EditText editText, TextInputLayout inputTextLayout, int appResId) {
        String text = editText.getText().toString();
        // Only empty text is rejected; whitespace passes. The error is not cleared when text is
        // present.
        if (text.isEmpty()) {
            inputTextLayout.setError(android.support.v4.media.session.b_2.H(appResId));
            return null;
        }
        return text;
    }

    /**
     * Checks if URL matches any rule in the provided list
     * @param url URL to check
     * @param urlFingerprint fingerprint of the URL
     * @param rules rules to try
     * @return true if matches any rule
     */
    public static boolean matchesAnyRule(String url, FingerPrint urlFingerprint, List rules) {
        for ( NetworkMatchData matchData : (List<NetworkMatchData>) rules ) {
            FingerPrint fingerPrint = matchData.matchFingerPrint;

            long fingerprintBits = urlFingerprint.bits;
            // This is a cheap prefilter: every bit set in the rule's fingerprint must also be set
            // in the URL's. Rule 0b0101 passes URL 0b0111 but not 0b0011. Only then is the pattern
            // match run, always with isCaseSensitive false.
            long ruleBits = fingerPrint.bits;
            if ( (ruleBits & fingerprintBits) == ruleBits && matchesRule(matchData.matchData, matchData.matchAnchor, url, false) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates invariant type projection
     * @param type projected type
     * @return Invariant projection
     */
    public static KTypeProjection createInvariantProjection(TypeReference type) {
        return new KTypeProjection(KVariance.INVARIANT, type);
    }

    /**
     * Checks if url has a scheme, i.e. its first '/', '?', '#' or ':' is a ':'
     * @param text url
     * @return true if text has a scheme
     */
    public static boolean hasScheme(String text) {
        if (CommonUtils.isNullOrEmpty(text)) {
            return false;
        }
        int delimiterIndex = -1;
        // Only the first of '/', '?', '#' and ':' decides. "mailto:x" has a scheme, while "a/b:c"
        // and "?q=a:b" do not.
        for (int index = 0; index < text.length(); index++) {
            if ("/?#:".indexOf(text.charAt(index)) != -1) {
                delimiterIndex = index;
                break;
            }
        }
        return delimiterIndex != -1 && text.charAt(delimiterIndex) == ':';
    }

    /**
     * Checks if given url uses http or https protocol
     * @param str url to examine
     * @return true if url uses http or https protocol
     */
    public static boolean isHttps(String str) {
        boolean z = false;
        if (isHttp(str)) {
            z = true;
        }
        if (!CommonUtils.isNullOrEmpty(str) && str.startsWith("https://") && getProtocol(str) != null && getProtocol(str).equals("https")) {
            return true;
        }
        return z;
    }

    /**
     * Checks if battery level is low
     * @return the flag value of battery low
     */
    public static boolean isBatteryLow() {
        BaseBundle batteryInfo = BatteryInfo.getBatteryInfo();
        // The level is converted to a percent: level 45 with scale 100 gives 45, and integer
        // division truncates. A missing level reads as 0 and a missing scale as 1, which avoids
        // dividing by zero.
        int level = batteryInfo.getInt("level", 0) * 100 / batteryInfo.getInt("scale", 1);
        String threshold = AppSettings.downloadBatteryThreshold;
        return level < AppSettings.preferences.getIntPref( "downloadBatteryThreshold", threshold );
    }

    /**
     * Checks if battery is unplugged and low
     * @return the flag value of battery unplugged and low
     */
    public static boolean isUnpluggedAndLow() {
        Integer plugged = BatteryInfo.getBatteryInfo().getInt("plugged", -1);
        // A missing plugged extra reads as -1.
        return !BatteryInfo.flags.contains(plugged) && isBatteryLow();
    }

    /**
     * Checks if given url uses http protocol
     * @param url url to examine
     * @return true if url uses http protocol
     */
    public static boolean isHttp(String url) {
        if (CommonUtils.isNullOrEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http://")) {
            return false;
        }
        if (getProtocol(url) != null && getProtocol(url).equals("http")) {
            return true;
        }
        return false;
    }

    /**
     * Checks if URL is relative
     * @param str literal
     * @return true if url is relative
     */
    public static boolean isRelative(String str) {
        // Only "://" decides, so "mailto:x" counts as relative. getUrlPath and getUrlHost return
        // "" for it.
        return CommonUtils.isNullOrEmpty(str) || !str.contains("://");
    }

    /**
     * Resolves relative URL against base URL
     * @param baseUrl Base URL
     * @param relativeUrl Complete or relative URL
     * @return resolved URL, the URL itself if it has a scheme, or an empty string on failure
     */
    public static String resolveUrl(String baseUrl, String relativeUrl)
    {
        String string = "";
        if (CommonUtils.isNullOrEmpty(relativeUrl)) {
            return string;
        }

        if ( !hasScheme(relativeUrl)) {
            try {
                relativeUrl = new URL(new URL(baseUrl), relativeUrl).toString();
            } catch (MalformedURLException e) {
                AnalyticsReporter.logError(e);
                relativeUrl = string;
            }
        }
        return relativeUrl;
    }

    public static String getHostWithPort(URL url)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(url.getHost());
        int port = url.getPort();
        sb.append(port != -1 ? ":" + port : "");
        return sb.toString();
    }


    /**
     * Creates a dialog for renaming files with validation.
     *
     * @param activity The activity context
     * @param forFile The file to be renamed
     * @param adapter The adapter to notify after renaming
     * @return The configured dialog
     */
    public static AlertDialog createRenameDialog(ComponentActivity activity, MediaFile forFile, ResourceDispatcher adapter)
    {
        RatingPromptDialog builder = new RatingPromptDialog(activity);

        // Inflate and setup dialog view
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_rename, null);
        TextInputLayout textInputLayout = (TextInputLayout) dialogView.findViewById(R.id.nameInputLayout);
        final EditText editTextFileName = (EditText) textInputLayout.findViewById(R.id.name);

        // Setup text watcher for validation
        editTextFileName.addTextChangedListener(new SearchTextWatcher(textInputLayout, 2));

        // Pre-fill the name field
        if (!forFile.isDirectory() || forFile.hasAnyPlaylist()) {
            String fileName = forFile.file.getName();
            editTextFileName.setText(MimeTypes.hasBaseName(fileName)
                    ? MimeTypes.join("", MimeTypes.getBaseName(fileName))
                    : "");
        }

        // Build dialog
        builder.setTitle(R.string.renameDialogTitle);
        builder.wasShown = true;
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.renameButton, new MobileDataClickListener(1));
        builder.setNegativeButton(R.string.cancelButton, new MobileDataClickListener(1));

        AlertDialog dialog = builder.create();

        // Setup validation on dialog show
        DialogShowListener showListener = new DialogShowListener(dialog, adapter, editTextFileName, forFile, textInputLayout, activity);
        dialog.setOnShowListener(showListener);

        return dialog;
    }

    /**
     * Creates a sort options dialog
     */
    public static AlertDialog createSortDialog(ComponentActivity activity, ActionRunner runner)
    {
        DialogBuilder builder = new RatingPromptDialog(activity);
        // Set title
        builder.setTitle(R.string.fileSortDialogTitle);

        // The array order must match the indices returned by Ordinals.indexOf, since that index
        // preselects an entry.
        CharSequence[] items = new CharSequence[]{
            activity.getString(R.string.fileSortDialogDefaultSort),
            activity.getString(R.string.fileSortDialogNameSortAsc),
            activity.getString(R.string.fileSortDialogNameSortDesc),
            activity.getString(R.string.fileSortDialogDateSortAsc),
            activity.getString(R.string.fileSortDialogDateSortDesc),
            activity.getString(R.string.fileSortDialogSizeSortAsc),
            activity.getString(R.string.fileSortDialogSizeSortDesc)
        };

        int selectedOrder = IntFlags.ordinal(FileSortSettings.getSortOrder());
        ButtonListener listener = new ButtonListener( 2 );
        listener.target = runner;

        builder.setSingleChoiceItems(items, selectedOrder, listener);

        builder.setPositiveButton(R.string.cancelButton, new MobileDataClickListener(1));
        return builder.create();
    }

    /**
     * Checks if URL matches the patterns of a filter rule
     * @param data patterns that must occur in order
     * @param anchor anchoring of the first and last pattern
     * @param url URL to check
     * @param isCaseSensitive whether patterns with separator placeholders use the special comparison
     * @return true if url matches with filter rules
     */
    public static boolean matchesRule(List data, Anchor anchor, String url, boolean isCaseSensitive)
    {
        // An empty pattern list matches every URL, whatever the anchor.
        if (data.isEmpty()) {
            return true;
        }
        int patternIndex;
        int findStart;
        // Anchor ordinals 1 and 3 pin the first pattern to the very start of the URL. Ordinals 4
        // and 5 pin it to a domain boundary inside the host. Any other ordinal lets every pattern
        // match anywhere. Ordinals 2, 3 and 5 also pin the end, which is checked after the loop.
        if (anchor.ordinal() == 1 || anchor.ordinal() == 3) {
            // Pattern anchored at the start of the URL
            DomainPattern regexPatternData = (DomainPattern) data.get(0);
            if (!isCaseSensitive || !regexPatternData.hasSeparatorPlaceholder
                    ? !url.startsWith(regexPatternData.data, 0) : !com.bumptech.glide.d_2.u0(0, url, regexPatternData.data)) {
                return false;
            }
            findStart = ((DomainPattern) data.get(0)).data.length();
            patternIndex = 1;
        } else if (anchor.ordinal() == 4 || anchor.ordinal() == 5) {
            // Pattern anchored at a domain boundary inside the host
            DomainPattern regexPatternData = (DomainPattern) data.get(0);
            int startOfHost = url.indexOf("://");
            int start = startOfHost == -1 ? 0 : startOfHost + "://".length();
            // Only the first occurrence at or after the host start is examined. A later occurrence
            // that would sit on a boundary is not searched for.
            int idx = com.bumptech.glide.d_2.e0(url, regexPatternData, start, isCaseSensitive);

            if (idx != -1 && (idx == start || url.charAt(idx - 1) == '.')) {
                int endOfHost = start;
                while (endOfHost < url.length() && url.charAt(endOfHost) != '/' && url.charAt(endOfHost) != ':') {
                    endOfHost++;
                }
                if (idx >= endOfHost) {
                    idx = -1;
                }
            } else {
                idx = -1;
            }
            if (idx == -1) {
                return false;
            }
            findStart = ((DomainPattern) data.get(0)).data.length() + idx;
            patternIndex = 1;
        } else {
            patternIndex = 0;
            findStart = 0;
        }

        // Remaining patterns must follow in order
        for (; patternIndex < data.size(); patternIndex++) {
            int findEnd = com.bumptech.glide.d_2.e0(url, (DomainPattern) data.get(patternIndex), findStart, isCaseSensitive);
            if (findEnd == -1) {
                return false;
            }
            findStart = findEnd + ((DomainPattern) data.get(patternIndex)).data.length();
        }

        boolean isAnchored = anchor.ordinal() == 2 || anchor.ordinal() == 3 || anchor.ordinal() == 5;

        // If the forward search already ended exactly at the URL end, the end anchor holds.
        // Otherwise the URL must still end with the last pattern.
        if ((isAnchored) && findStart != url.length()) {
            DomainPattern lastPattern = (DomainPattern) data.get(data.size() - 1);
            if (isCaseSensitive && lastPattern.hasSeparatorPlaceholder) {
                if (!com.bumptech.glide.d_2.u0(url.length() - lastPattern.data.length(), url, lastPattern.data)) {
                    return false;
                }
            } else if (!url.endsWith(lastPattern.data)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Merges two parameter lists with override preference
     * Parameters from params override those in base if they have the same name
     * @param base base parameters
     * @param params overriding parameters
     * @return Merged parameter list
     */
    public static ArrayList<SourceGroup> mergeQueryParams(List base, ArrayList params)
    {
        ArrayList<SourceGroup> merged = new ArrayList<>(base.size() + params.size());
        merged.addAll(base);

        for (SourceGroup param : (ArrayList<SourceGroup>) params) {
            String name = (String) param.first;

            // Names compare ignoring case. A matching entry is replaced in place, which keeps base
            // order, and an unmatched name is appended. Entries appended earlier from params are
            // searched too, so a later duplicate in params replaces the earlier one. Base
            // [(a,1),(B,2)] with params [(b,3),(c,4)] gives [(a,1),(b,3),(c,4)].
            int index = -1;
            int position = 0;
            while (true) {
                if (position >= merged.size()) {
                    break;
                } else if (((String) merged.get(position).first).equalsIgnoreCase(name)) {
                    index = position;
                    break;
                } else {
                    position++;
                }
            }
            if (index != -1) {
                merged.set(index, param);
            } else {
                merged.add(param);
            }
        }
        return merged;
    }

    /**
     * Returns the looper of the current thread, preparing one if needed
     * @return Looper instance
     */
    public static synchronized Looper ensureLooper() {
        // Looper.prepare throws if the thread already has a looper, hence the check. The looper is
        // only prepared, not run, so the caller must call Looper.loop for messages to be handled.
        // synchronized locks the class, serializing all callers.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            return myLooper;
        }
        throw new RuntimeException("Can't create looper for thread " + Thread.currentThread());
    }

    /**
     * Builds query string from parameter list
     * @param params parameters
     * @return Query string (e.g., "key1=value1&key2=value2")
     */
    public static String buildQueryString(ArrayList params) {
        StringBuilder sb = new StringBuilder(128);
        for (SourceGroup param : (ArrayList<SourceGroup>) params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append((String) param.first);
            String value = (String) param.second;
            // An empty value writes the bare name without '=', so "b=" from parsing comes back as
            // "b".
            if (!value.isEmpty()) {
                sb.append('=');
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /**
     * Parses HTTP status line into protocol, code, and message
     * @param statusLine status line (e.g., "HTTP/1.1 200 OK")
     * @return parsed status; a ProtocolException is thrown for invalid lines
     */
    public static StatusLine parseStatusLine(String statusLine) {
        try {
            int codeStart;
            String message;
            Intrinsics.checkNotNullParameter(statusLine, "statusLine");
            Protocol version;
            int code;
            // Only "HTTP/1." followed by one digit and a space at index 8 is accepted, and that
            // digit must be 0 or 1. "ICY " lines are accepted as HTTP/1.0, with the code starting
            // at index 4.
            if (StringsKt.startsWith(statusLine, "HTTP/1.", false)) {
                if (statusLine.length() < 9 || statusLine.charAt(8) != ' ') {
                    throw new ProtocolException(Intrinsics.stringPlus("Unexpected status line: ", statusLine));
                }
                int minorVersion = statusLine.charAt(7) - '0';
                if (minorVersion == 0) {
                    version = Protocol.HTTP_1_0;
                } else if (minorVersion == 1) {
                    version = Protocol.HTTP_1_1;
                } else {
                    throw new ProtocolException(Intrinsics.stringPlus("Unexpected status line: ", statusLine));
                }
                codeStart = 9;
            } else if (StringsKt.startsWith(statusLine, "ICY ", false)) {
                version = Protocol.HTTP_1_0;
                codeStart = 4;
            } else {
                throw new ProtocolException(Intrinsics.stringPlus("Unexpected status line: ", statusLine));
            }
            // The code is exactly three characters. For "HTTP/1.1 200 OK": codeStart is 9, codeEnd
            // is 12, the code is 200, the space at 12 is required, and the message starts at 13
            // ("OK"). "HTTP/1.1 200" gives an empty message, and "HTTP/1.1 2000" is rejected.
            int codeEnd = codeStart + 3;
            if (statusLine.length() < codeEnd) {
                throw new ProtocolException(Intrinsics.stringPlus("Unexpected status line: ", statusLine));
            }
            try {
                String codeText = statusLine.substring(codeStart, codeEnd);
                Intrinsics.checkNotNullExpressionValue(codeText, "this as java.lang.String…ing(startIndex, endIndex)");
                code = Integer.parseInt(codeText);
            } catch (NumberFormatException ignored) {
                throw new ProtocolException(Intrinsics.stringPlus("Unexpected status line: ", statusLine));
            }
            if (statusLine.length() <= codeEnd) {
                message = "";
            } else if (statusLine.charAt(codeEnd) != ' ') {
                throw new ProtocolException(Intrinsics.stringPlus("Unexpected status line: ", statusLine));
            } else {
                String remainder = statusLine.substring(4 + codeStart);
                Intrinsics.checkNotNullExpressionValue(remainder, "this as java.lang.String).substring(startIndex)");
                message = remainder;
            }
            return new StatusLine(version, code, message);
        } catch (Throwable throwable) {
            // Every throwable, the checked ProtocolException included, is rethrown unchanged
            // rather than wrapped, even though none is declared.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Parses the Cache-Control and Pragma headers into cache directives
     * @param headers response headers
     * @return parsed cache directives
     */
    public static CacheControl parseCacheControl(Headers headers)
    {
        int length = headers.size();
        // Whether the raw Cache-Control value can be kept
        boolean canUseHeaderValue = true;

        String directives = null;
        boolean noCache = false;
        boolean noStore = false;
        int maxAgeSeconds = -1;
        int sMaxAgeSeconds = -1;
        boolean privateVal = false;
        boolean publicVal = false;
        boolean mustRevalidate = false;
        int maxStaleSeconds = -1;
        int minFreshSeconds = -1;
        boolean onlyIfCached = false;
        boolean noTransform = false;
        boolean immutable = false;

        for ( int headerIndex = 0; headerIndex < length; headerIndex++ ) {

            String name = headers.name( headerIndex );
            String value = headers.value( headerIndex );

            // Check for Cache-Control or Pragma header
            if (StringsKt.equals(name, "Cache-Control", true)) {
                if (directives == null) {
                    directives = value;
                } else {
                    canUseHeaderValue = false;
                }
            } else {
                if (!StringsKt.equals(name, "Pragma", true)) {
                    continue;
                }
                canUseHeaderValue = false;
            }

            // Parse cache directives
            for (int pos = 0; pos < value.length(); ) {
                int tokenStart = pos;
                int tokenEnd = pos;
                while (tokenEnd < value.length() && !StringsKt.contains("=,;", value.charAt(tokenEnd), false)) {
                    tokenEnd++;
                }
                String tokenName = value.substring(tokenStart, tokenEnd);
                Intrinsics.checkNotNullExpressionValue( tokenName, "this as java.lang.String…ing(startIndex, endIndex)");
                tokenName = StringsKt.trim( tokenName ).toString();

                String tokenValue = null;

                if (tokenEnd == value.length() || value.charAt(tokenEnd) == ',' || value.charAt(tokenEnd) == ';') {
                    pos = tokenEnd + 1;
                } else {
                    // token has =value; skip spaces and tabs before it
                    int valueStart = tokenEnd + 1;
                    while (valueStart < value.length() && (value.charAt(valueStart) == ' ' || value.charAt(valueStart) == '\t')) {
                        valueStart++;
                    }

                    // A quoted value runs to the next '"' and may contain ',' or ';'. It is taken
                    // verbatim, without trimming.
                    if (valueStart < value.length() && value.charAt(valueStart) == '"') {
                        int quoteEnd = StringsKt.indexOf(value, '"', valueStart + 1, false);
                        if (quoteEnd == -1) {
                            quoteEnd = value.length();
                        }
                        tokenValue = value.substring(valueStart + 1, quoteEnd);
                        Intrinsics.checkNotNullExpressionValue(tokenValue, "this as java.lang.String…ing(startIndex, endIndex)");
                        pos = quoteEnd + 1;
                    } else {
                        int valueEnd = valueStart;
                        while ( valueEnd < value.length() && !StringsKt.contains(",;", value.charAt( valueEnd), false)) {
                            valueEnd++;
                        }

                        tokenValue = value.substring(valueStart, valueEnd);
                        Intrinsics.checkNotNullExpressionValue(tokenValue, "this as java.lang.String…ing(startIndex, endIndex)");
                        tokenValue = StringsKt.trim(tokenValue).toString();
                        pos = valueEnd;
                    }
                }

                // Names compare ignoring case. A directive seen again overwrites the earlier
                // value. Fields never set keep false or -1.
                if ("no-cache".equalsIgnoreCase(tokenName)) {
                    noCache = true;
                } else if ("no-store".equalsIgnoreCase( tokenName)) {
                    noStore = true;
                } else if ("max-age".equalsIgnoreCase(tokenName)) {
                    maxAgeSeconds = Util.toNonNegativeInt(tokenValue, -1);
                } else if ("s-maxage".equalsIgnoreCase(tokenName)) {
                    sMaxAgeSeconds = Util.toNonNegativeInt(tokenValue, -1);
                } else if ("private".equalsIgnoreCase( tokenName)) {
                    privateVal = true;
                } else if ("public".equalsIgnoreCase(tokenName)) {
                    publicVal = true;
                } else if ("must-revalidate".equalsIgnoreCase(tokenName)) {
                    mustRevalidate = true;
                } else if ("max-stale".equalsIgnoreCase(tokenName)) {
                    // max-stale passes Integer.MAX_VALUE where the other numeric directives pass
                    // -1.
                    maxStaleSeconds = Util.toNonNegativeInt(tokenValue, Integer.MAX_VALUE);
                } else if ("min-fresh".equalsIgnoreCase(tokenName)) {
                    minFreshSeconds = Util.toNonNegativeInt(tokenValue, -1);
                } else if ("only-if-cached".equalsIgnoreCase( tokenName)) {
                    onlyIfCached = true;
                } else if ("no-transform".equalsIgnoreCase( tokenName)) {
                    noTransform = true;
                } else if ("immutable".equalsIgnoreCase( tokenName)) {
                    immutable = true;
                }
            }
        }
        // OkHttp builds the instance itself (its constructor is private); its parse reads the same
        // directives the same way.
        return CacheControl.parse(headers);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeBoolean(SerialDescriptor descriptor, int index, boolean value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        // Each writeX pairs beforeElement with the matching putX. Overriding beforeElement is the
        // single place to act before every element.
        beforeElement( descriptor, index );
        putBoolean( value );
    }

    @Override
    public void writeEnum(SerialDescriptor enumDescriptor, int index) {
        Intrinsics.checkNotNullParameter(enumDescriptor, "enumDescriptor");
        // Enums are rejected by default.
        encodeUnsupported( index );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeString(SerialDescriptor descriptor, int index, String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        beforeElement( descriptor, index );
        putString( value );
    }

    /**
     * Writes {@code short} to a given index.
     */
    @Override
    public void writeShort(SerialDescriptor descriptor, int index, short value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        beforeElement( descriptor, index );
        putShort( value );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void putString(String value)
    {
        Intrinsics.checkNotNullParameter(value, "value");
        // String, double, boolean, float and char all reach encodeUnsupported by default and
        // throw. A subclass overrides the ones it supports.
        encodeUnsupported( value );
    }

    /**
     * Called before each element is written; does nothing by default
     * @param descriptor descriptor of the structure
     * @param index element index
     */
    public void beforeElement(SerialDescriptor descriptor, int index)
    {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
    }

    public void encodeUnsupported(Object value)
    {
        Intrinsics.checkNotNullParameter(value, "value");
        // The message names both the value's class and this encoder's class.
        throw new SerializationException("Non-serializable " + Reflection.getOrCreateKotlinClass(value.getClass()) + " is not supported by " + Reflection.getOrCreateKotlinClass(getClass()) + " encoder");
    }

    /**
     * @param descriptor descriptor of the structure
     * @return this encoder
     */
    @Override
    public ValueWriter getWriter(SerialDescriptor descriptor)
    {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        // Nested structures reuse this same encoder, and finish does nothing by default.
        return this;
    }

    @Override
    public void finish(SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
    }

    /**
     * Writes an int element
     * @param index element index
     * @param value int value
     * @param descriptor descriptor of the structure
     */
    @Override
    public void insert(int index, int value, SerialDescriptor descriptor)
    {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        beforeElement( descriptor, index );
        // Int elements go to setIndex, the abstract int writer.
        setIndex( value );
    }

    @Override
    public void writeNull() {
        // null is always rejected unless a subclass overrides this.
        throw new SerializationException("'null' is not supported by default");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void putDouble(double value)
    {
        encodeUnsupported( value );
    }

    @Override
    public void putObject(KSerializer serializer, Object obj) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        serializer.serialize(this, obj);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void putBoolean(boolean value) {
        encodeUnsupported( value );
    }

    @Override
    public ValueEditor openInlineElement(SerialDescriptor descriptor, int index) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        beforeElement( descriptor, index );
        // The inline element is encoded with the element's own descriptor. The default seek
        // returns this encoder.
        return seek( descriptor.getElementDescriptor( index ) );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void putFloat(float value) {
        encodeUnsupported( value );
    }

    @Override
    public void writeObject(SerialDescriptor descriptor, int index, KSerializer serializer, Object obj)
    {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        beforeElement( descriptor, index );
        putObject( serializer, obj );
    }

    /**
     * Opens a writer for a collection; delegates to getWriter
     * @param descriptor descriptor of the collection
     * @param size collection size
     * @return this encoder
     */
    @Override
    public ValueWriter openWriter(SerialDescriptor descriptor, int size) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        // The size is ignored by default.
        return getWriter( descriptor);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void putChar(char value) {
        encodeUnsupported( value );
    }

    /**
     * Writes a nullable object element
     * @param descriptor descriptor of the structure
     * @param index element index
     * @param serializer serializer for the value
     * @param obj value, may be null
     */
    @Override
    public void writeObjectWithDefault(SerialDescriptor descriptor, int index, KSerializer serializer, Object obj)
    {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        beforeElement(descriptor, index);
        Encoder.DefaultImpls.encodeNullableSerializableValue(this, serializer, obj);
    }

    /**
     * Writes a long element
     */
    @Override
    public void writeLong(SerialDescriptor descriptor, int index, long value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        beforeElement( descriptor, index );
        putLong( value );
    }

    /**
     * @param descriptor descriptor of the structure
     * @return always true
     */
    @Override
    public boolean writesDefaults(SerialDescriptor descriptor) {
        // Properties holding default values are always written.
        return true;
    }

    @Override
    public void writeChar(SerialDescriptor descriptor, int index, char value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        beforeElement( descriptor, index );
        putChar( value );
    }

    @Override
    public void writeFloat(SerialDescriptor descriptor, int index, float value)
    {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        beforeElement(descriptor, index);
        putFloat( value );
    }

    /**
     * @param descriptor descriptor of the inline value
     * @return this encoder
     */
    @Override
    public ValueEditor seek(SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        return this;
    }

    /**
     * Writes double to descriptor at index
     * @param descriptor descriptor
     * @param index index position
     * @param value double value
     */
    @Override
    public void writeDouble(SerialDescriptor descriptor, int index, double value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        beforeElement( descriptor, index );
        putDouble( value );
    }

    /**
     * Writes byte to descriptor at index
     * @param descriptor descriptor
     * @param index descriptor index
     * @param value byte value
     */
    @Override
    public void writeByte(SerialDescriptor descriptor, int index, byte value)
    {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        beforeElement(descriptor, index);
        putByte( value );
    }

    /**
     * Writes a long value
     * @param value long value
     */
    @Override
    public abstract void putLong(long value);

    /**
     * @param name string key
     * @param list source list
     * @return list of elements
     */
    public abstract List createSerializerList(String name, List list);

    /**
     * Writes a short value
     * @param value short value
     */
    @Override
    public abstract void putShort(short value);

    /**
     * Writes a byte value
     * @param value byte value
     */
    @Override
    public abstract void putByte(byte value);

    /**
     * Writes an int value
     * @param value int value
     */
    @Override
    public abstract void setIndex(int value);

    // kotlinx.serialization's Encoder and CompositeEncoder, which serializers write through: each
    // forwards to the method of this encoder that does the same work.

    @Override
    public SerializersModule getSerializersModule() {
        return getType();
    }

    @Override
    public void encodeNotNullMark() {
        // Nothing marks a non-null value by default.
    }

    @Override
    public void encodeNull() {
        writeNull();
    }

    @Override
    public void encodeBoolean(boolean value) {
        putBoolean(value);
    }

    @Override
    public void encodeByte(byte value) {
        putByte(value);
    }

    @Override
    public void encodeShort(short value) {
        putShort(value);
    }

    @Override
    public void encodeChar(char value) {
        putChar(value);
    }

    @Override
    public void encodeInt(int value) {
        setIndex(value);
    }

    @Override
    public void encodeLong(long value) {
        putLong(value);
    }

    @Override
    public void encodeFloat(float value) {
        putFloat(value);
    }

    @Override
    public void encodeDouble(double value) {
        putDouble(value);
    }

    @Override
    public void encodeString(String value) {
        putString(value);
    }

    @Override
    public void encodeEnum(SerialDescriptor enumDescriptor, int index) {
        writeEnum(enumDescriptor, index);
    }

    @Override
    public Encoder encodeInline(SerialDescriptor descriptor) {
        return (Encoder) seek(descriptor);
    }

    @Override
    public CompositeEncoder beginStructure(SerialDescriptor descriptor) {
        return (CompositeEncoder) getWriter(descriptor);
    }

    @Override
    public CompositeEncoder beginCollection(SerialDescriptor descriptor, int size) {
        return (CompositeEncoder) openWriter(descriptor, size);
    }

    @Override
    public void encodeSerializableValue(SerializationStrategy serializer, Object value) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        serializer.serialize(this, value);
    }

    @Override
    public void encodeNullableSerializableValue(SerializationStrategy serializer, Object value) {
        Encoder.DefaultImpls.encodeNullableSerializableValue(this, serializer, value);
    }

    @Override
    public void endStructure(SerialDescriptor descriptor) {
        finish(descriptor);
    }

    @Override
    public boolean shouldEncodeElementDefault(SerialDescriptor descriptor, int index) {
        return writesDefaults(descriptor);
    }

    @Override
    public void encodeBooleanElement(SerialDescriptor descriptor, int index, boolean value) {
        writeBoolean(descriptor, index, value);
    }

    @Override
    public void encodeByteElement(SerialDescriptor descriptor, int index, byte value) {
        writeByte(descriptor, index, value);
    }

    @Override
    public void encodeShortElement(SerialDescriptor descriptor, int index, short value) {
        writeShort(descriptor, index, value);
    }

    @Override
    public void encodeCharElement(SerialDescriptor descriptor, int index, char value) {
        writeChar(descriptor, index, value);
    }

    @Override
    public void encodeIntElement(SerialDescriptor descriptor, int index, int value) {
        insert(index, value, descriptor);
    }

    @Override
    public void encodeLongElement(SerialDescriptor descriptor, int index, long value) {
        writeLong(descriptor, index, value);
    }

    @Override
    public void encodeFloatElement(SerialDescriptor descriptor, int index, float value) {
        writeFloat(descriptor, index, value);
    }

    @Override
    public void encodeDoubleElement(SerialDescriptor descriptor, int index, double value) {
        writeDouble(descriptor, index, value);
    }

    @Override
    public void encodeStringElement(SerialDescriptor descriptor, int index, String value) {
        writeString(descriptor, index, value);
    }

    @Override
    public Encoder encodeInlineElement(SerialDescriptor descriptor, int index) {
        return (Encoder) openInlineElement(descriptor, index);
    }

    @Override
    public void encodeSerializableElement(SerialDescriptor descriptor, int index, SerializationStrategy serializer, Object value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        beforeElement(descriptor, index);
        encodeSerializableValue(serializer, value);
    }

    @Override
    public void encodeNullableSerializableElement(SerialDescriptor descriptor, int index, SerializationStrategy serializer, Object value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        beforeElement(descriptor, index);
        encodeNullableSerializableValue(serializer, value);
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable leave without a throws clause. The
        // RuntimeException return type lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
