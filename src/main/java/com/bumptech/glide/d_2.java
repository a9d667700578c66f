package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;
import android.util.AttributeSet;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.media3.common.MimeTypes;
import androidx.media3.datasource.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import adfilter.DomainPattern;
import app.config.AdConfig;
import app.media5.PlaybackInfo;
import callbacks2.SizeListener;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.modules.SerializersModule;

/**
 * Static helpers of the app kept under this name: toasts, activity liveness checks, the promo
 * state, MIME type and extension lookups, bitmap decoding, the separator-aware pattern search of
 * the ad-block rules and the serializer lookups of the encoder.
 */
public final class d_2 {

    /** The "AppTutorial" preferences, opened lazily by the callers on first use. */
    public static SharedPreferences d;

    private d_2() {
    }

    /** Shows the string resource as a short toast. */
    public static void B0(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Shows the message as a toast; duration 0 is short and 1 is long (Toast's own constants). */
    public static void C0(Context context, int duration, String message) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Decodes the first length bytes of data into a bitmap, read with the orientation its Exif
     * data gives. A positive maxSize scales the image down by powers of two until neither side
     * exceeds it; -1 keeps the full size.
     */
    public static Bitmap R(int length, int maxSize, byte[] data) throws IOException {
        BitmapFactory.Options options = null;
        if (maxSize > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, length, bounds);
            int largest = Math.max(bounds.outWidth, bounds.outHeight);
            int sampleSize = 1;
            while (largest / sampleSize > maxSize) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
        }
        return BitmapUtil.decode(data, length, options, /* maximumOutputDimension unset: sampled above */ -1);
    }

    /** The URL with its %-escapes decoded; null stays null. */
    public static String S(String url) {
        return Uri.decode(url);
    }

    /** The discount of the running promo in percent, 0 when there is none. */
    private static long promoDiscount() {
        return AdConfig.getLongInRange(0L, 100L, 0L, "promo_discount_amount");
    }

    /** End of the running promo in epoch milliseconds (the setting holds epoch seconds). */
    private static long promoEndMillis() {
        return TimeUnit.SECONDS.toMillis(AdConfig.getLongInRange(0L, Long.MAX_VALUE / 1000L, 0L, "promo_end_time"));
    }

    /** Whether a promo runs now: a discount is set and its end lies in the future. */
    public static boolean h0() {
        return promoDiscount() > 0 && promoEndMillis() > System.currentTimeMillis();
    }

    /**
     * The time left until the promo ends, as "1d 02:03:04" or "02:03:04" without whole days;
     * "00:00:00" once it is over. Callers refresh it every second while it is shown.
     */
    public static String Y() {
        long left = Math.max(0L, promoEndMillis() - System.currentTimeMillis());
        long days = TimeUnit.MILLISECONDS.toDays(left);
        long hours = TimeUnit.MILLISECONDS.toHours(left) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(left) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(left) % 60;
        String clock = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        return days > 0 ? days + "d " + clock : clock;
    }

    /** The background drawable the XML gives the view (android:background), or null. */
    public static Drawable Z(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        try {
            return array.getDrawable(0);
        } finally {
            array.recycle();
        }
    }

    /**
     * The file extension registered for a MIME type (parameters such as "; charset=" and letter
     * case are ignored), e.g. "m3u8" for "application/vnd.apple.mpegurl"; null when none is known.
     */
    public static String c0(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int parameters = mimeType.indexOf(';');
        String type = (parameters >= 0 ? mimeType.substring(0, parameters) : mimeType).trim().toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
    }

    /**
     * The MIME type to open content with: a MIME type ("text/plain", as CommonUtils.openFile is
     * given) as it is, an extension by the type registered for it (letter case ignored); null when
     * none is known.
     */
    public static String d0(String extension) {
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        if (extension.indexOf('/') > 0) {
            return extension;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }

    /** Whether the MIME type is a video type. */
    public static boolean f0(String mimeType) {
        return MimeTypes.isVideo(mimeType);
    }

    /** Whether the MIME type is an audio type. */
    public static boolean k0(String mimeType) {
        return MimeTypes.isAudio(mimeType);
    }

    /**
     * Whether the DASH manifest protects its media (a representation carries DRM init data from
     * a ContentProtection element); such streams cannot be downloaded.
     */
    public static boolean g0(androidx.media3.exoplayer.dash.manifest.DashManifest manifest) {
        for (int period = 0; period < manifest.getPeriodCount(); period++) {
            for (androidx.media3.exoplayer.dash.manifest.AdaptationSet set : manifest.getPeriod(period).adaptationSets) {
                for (androidx.media3.exoplayer.dash.manifest.Representation representation : set.representations) {
                    if (representation.format.drmInitData != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Whether the activity is set and neither finishing nor destroyed. */
    public static boolean i0(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Whether the reference still holds its object; an activity must also be neither finishing
     * nor destroyed.
     */
    public static boolean j0(WeakReference reference) {
        Object referent = reference.get();
        if (referent instanceof Activity) {
            return i0((Activity) referent);
        }
        return referent != null;
    }

    /**
     * A separator in a rule: any character but a letter, a digit or one of "_-.%". A '^' in a
     * rule matches one such character or the end of the URL.
     */
    private static boolean isSeparator(char c) {
        return !(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '%');
    }

    /**
     * Whether the pattern occurs in the URL at the offset, each '^' of the pattern matching a
     * separator character or the end of the URL.
     */
    public static boolean u0(int offset, String url, String pattern) {
        if (offset < 0 || offset > url.length()) {
            return false;
        }
        for (int i = 0; i < pattern.length(); i++) {
            char expected = pattern.charAt(i);
            int position = offset + i;
            if (position >= url.length()) {
                // Past the end only separator placeholders can still match, as the end itself.
                if (expected != '^') {
                    return false;
                }
                continue;
            }
            char actual = url.charAt(position);
            if (expected == '^' ? !isSeparator(actual) : expected != actual) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first index at or after start where the pattern occurs in the URL, or -1. When
     * separatorAware is set and the pattern holds '^', the placeholder matching of u0 is used;
     * otherwise the pattern is searched as plain text.
     */
    public static int e0(String url, DomainPattern pattern, int start, boolean separatorAware) {
        if (!separatorAware || !pattern.hasSeparatorPlaceholder) {
            return url.indexOf(pattern.data, start);
        }
        for (int index = Math.max(start, 0); index <= url.length(); index++) {
            if (u0(index, url, pattern.data)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The serializers for the type arguments, looked up in the module; null when one of them has
     * none and failures are not to be reported (the library's serializersForParameters).
     */
    public static java.util.ArrayList w0(Object module, List typeArguments, boolean failOnMissing) {
        List serializers = SerializersKt.serializersForParameters((SerializersModule) module, (List<? extends KType>) typeArguments, failOnMissing);
        return serializers == null ? null : new java.util.ArrayList(serializers);
    }

    /**
     * The serializer of a generic class built from the serializers of its type arguments, or null
     * when the class has none (the library's parametrizedSerializerOrNull).
     */
    public static KSerializer o0(KClass classifier, List typeArguments, List argumentSerializers) {
        return (KSerializer) SerializersKt.parametrizedSerializerOrNull(classifier, argumentSerializers,
                () -> ((KType) typeArguments.get(0)).getClassifier());
    }

    /**
     * Joins the segment files of first, then of second, into outputPath as they are: the caller
     * (MultiTypeHelper.mux) has checked that they can be joined byte by byte. After each segment
     * listener hears (segments done, segment count); deleteSources removes each segment once it
     * is copied. A cancel stops the copy, deletes the partial output and throws
     * OperationCanceledException.
     */
    public static void q0(List first, List second, String outputPath, boolean deleteSources,
            SizeListener listener, CancellationSignal signal) throws IOException {
        int total = first.size() + second.size();
        int done = 0;
        File output = new File(outputPath);
        byte[] buffer = new byte[16384];
        try (OutputStream out = new FileOutputStream(output)) {
            for (List segments : new List[] {first, second}) {
                for (Object segment : segments) {
                    File source = ((PlaybackInfo) segment).toFile();
                    try (InputStream in = new FileInputStream(source)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            if (signal != null && signal.isCanceled()) {
                                throw new OperationCanceledException();
                            }
                            out.write(buffer, 0, read);
                        }
                    }
                    if (deleteSources) {
                        source.delete();
                    }
                    done++;
                    listener.onSizeChanged(done, total);
                }
            }
        } catch (OperationCanceledException e) {
            output.delete();
            throw e;
        }
    }
}
