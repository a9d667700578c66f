/*
 * Bundles many small callbacks into one class. The constructor fixes an integer kind, and each
 * interface method switches on it to pick the behavior that runs. The kind must therefore match
 * what the caller passes in, or the casts inside throw ClassCastException. Several branches share
 * this class. In case 3 of apply, a fresh kind-5 instance serves as the mapper for a playlist's
 * tracks. The caption branch turns a Bundle back into a CaptionStyle, filling absent keys with
 * sentinel values. Kind is the only state, and it never changes after construction.
 */
package app.dialog3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import app.support.ObjectWrapper;
import app.support.Provider;
import app.support.Qualifier;
import caption.CaptionStyle;
import androidx.media3.common.text.HorizontalTextInVerticalContextSpan;
import androidx.media3.common.text.RubySpan;
import androidx.media3.common.text.TextEmphasisSpan;
import androidx.media3.common.text.VoiceSpan;
import caption.SpanKeys;
import collect.Operators;
import com.google.common.collect.UnmodifiableListIterator;
import com.google.common.collect.ImmutableList;
import consumer.ValueConsumer;
import container.ComponentContainer;
import factory.RequestFactory;
import feedback.dialog.DontShowAgainCallback;
import stream.Filter;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import matcher.ItemMatcher;
import http.Request;
import player.ItemHolder;
import app.playlist.PlaylistWrapper;
import player.ResourceHolder;
import filters.ItemFilter;
import provider.ComponentProvider;
import result.TaskResult;
import configstore.StoredConfig;
import task.Task3;
import androidx.media3.common.TrackGroup;
import com.google.common.base.Function;
import value.Value;
import wrapper.Component;

public final class DispatchHandler implements DontShowAgainCallback, ValueConsumer, Id3Decoder.FramePredicate, Function, RequestFactory, ComponentProvider, SuccessContinuation, ItemMatcher, ItemFilter {
    /**
     * Picks the branch in accept, apply, onDismissed, create, test and then; evaluate and provide
     * never read it.
     */
    public final int kind;
    public DispatchHandler(int kind2) {
        this.kind = kind2;
    }

    /**
     * Kind 4 releases a ResourceHolder's resource. Every other kind treats the input as an
     * ExecutorService and calls shutdown, which refuses new tasks but lets queued ones finish.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 4:
                ResourceHolder resourceHolder = (ResourceHolder) obj;
                resourceHolder.resource.release();
                return;
            default:
                ((ExecutorService) obj).shutdown();
                return;
        }
    }

    /**
     * Any kind without its own case, such as 0, 1 or 4, takes the default branch, which needs a
     * TaskResult.
     */
    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 2:
                return ((Component) obj).getDelegate().getClass().getSimpleName();
            case 3:
                PlaylistWrapper playlist = ((ItemHolder) obj).getPlaylist();
                // A kind-5 handler's apply returns a TrackGroup's id, so it is passed to
                // Operators.map over the playlist's tracks; copyOf then yields an ImmutableList.
                DispatchHandler handler = new DispatchHandler(5);
                ImmutableList trackList = playlist.tracks;
                return ImmutableList.copyOf(Operators.map(trackList, handler));
            case 5:
                return ((TrackGroup) obj).id;
            case 8:
                // Unlike the default branch, this returns the raw timestamp, including the
                // unset-time marker.
                return Long.valueOf(((TaskResult) obj).timestamp);
            case 9:
                return ((TaskResult) obj).label;
            case 10:
                // Only casts, returning the same object; a non-Value input throws
                // ClassCastException.
                return (Value) obj;
            case 15:
                PlaylistWrapper playListWrapper = (PlaylistWrapper) obj;
                Bundle bundle = new Bundle();
                ImmutableList list = playListWrapper.tracks;
                // Presized to the track count; each TrackGroup becomes its own Bundle, kept in
                // list order under KEY_TRACKS.
                ArrayList arrayList = new ArrayList(list.size());
                UnmodifiableListIterator iterator = list.listIterator(0);
                while (iterator.hasNext()) {
                    arrayList.add(((TrackGroup) iterator.next()).toBundle());
                }
                bundle.putParcelableArrayList(PlaylistWrapper.KEY_TRACKS, arrayList);
                return bundle;
            case 21:
                // Absent optional keys get sentinels: -Float.MAX_VALUE for floats and
                // Integer.MIN_VALUE for ints, so a missing value stays distinct from a stored
                // zero. Padding instead defaults to 0.0F, and background color defaults to black.
                Bundle bundle4 = (Bundle) obj;
                CharSequence charSequence = bundle4.getCharSequence(CaptionStyle.TEXT_KEY);
                // With no text the spans are never read and the text stays null; with text but no
                // span list the plain text is kept as stored.
                if (charSequence != null) {
                    ArrayList<Bundle> parcelableArrayList = bundle4.getParcelableArrayList(CaptionStyle.SPANS_KEY);
                    if (parcelableArrayList != null) {
                        SpannableString valueOf = SpannableString.valueOf(charSequence);
                        for (Bundle bundle5 : parcelableArrayList) {
                            int i = bundle5.getInt(SpanKeys.START_KEY);
                            int i2 = bundle5.getInt(SpanKeys.END_KEY);
                            int i3 = bundle5.getInt(SpanKeys.FLAGS_KEY);
                            // A missing type reads as -1, which matches no branch, so that span is
                            // skipped, as is any type outside 1 to 4. Missing start, end or flags
                            // read as 0.
                            int i4 = bundle5.getInt(SpanKeys.TYPE_KEY, -1);
                            Bundle bundle6 = bundle5.getBundle(SpanKeys.DATA_KEY);
                            // Type 1 is ruby, 2 text emphasis, 3 horizontal-in-vertical, and 4
                            // voice. setSpan throws IndexOutOfBoundsException if start or end fall
                            // outside the text.
                            if (i4 != 1) {
                                if (i4 != 2) {
                                    if (i4 != 3) {
                                        if (i4 == 4) {
                                            // getClass throws NullPointerException when the span
                                            // has no data bundle. Types 1, 2 and 4 need one; type
                                            // 3 does not.
                                            bundle6.getClass();
                                            valueOf.setSpan(new VoiceSpan(Objects.requireNonNull(bundle6.getString(SpanKeys.VOICE_NAME_KEY))), i, i2, i3);
                                        }
                                    } else {
                                        valueOf.setSpan(new HorizontalTextInVerticalContextSpan(), i, i2, i3);
                                    }
                                } else {
                                    bundle6.getClass();
                                    valueOf.setSpan(new TextEmphasisSpan(bundle6.getInt(SpanKeys.EMPHASIS_MARK_SHAPE_KEY), bundle6.getInt(SpanKeys.EMPHASIS_MARK_FILL_KEY), bundle6.getInt(SpanKeys.EMPHASIS_POSITION_KEY)), i, i2, i3);
                                }
                            } else {
                                bundle6.getClass();
                                valueOf.setSpan(new RubySpan(Objects.requireNonNull(bundle6.getString(SpanKeys.RUBY_TEXT_KEY)), bundle6.getInt(SpanKeys.RUBY_POSITION_KEY)), i, i2, i3);
                            }
                        }
                        charSequence = valueOf;
                    }
                } else {
                    charSequence = null;
                }
                Layout.Alignment alignment = (Layout.Alignment) bundle4.getSerializable(CaptionStyle.TEXT_ALIGNMENT_KEY);
                Layout.Alignment alignment2 = alignment != null ? alignment : null;
                Layout.Alignment alignment3 = (Layout.Alignment) bundle4.getSerializable(CaptionStyle.MULTI_ROW_ALIGNMENT_KEY);
                Layout.Alignment alignment4 = alignment3 != null ? alignment3 : null;
                // A stored Bitmap wins. The bytes are decoded only when none is stored, and
                // decodeByteArray returns null for bytes it can't decode, leaving bitmap null.
                Bitmap bitmap = (Bitmap) bundle4.getParcelable(CaptionStyle.BITMAP_KEY);
                if (bitmap == null) {
                    byte[] byteArray = bundle4.getByteArray(CaptionStyle.BITMAP_BYTES_KEY);
                    if (byteArray != null) {
                        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    }
                }
                // the line and its type are only read together
                String str = CaptionStyle.LINE_KEY;
                String str2 = CaptionStyle.LINE_TYPE_KEY;
                float f;
                int intValue;
                // If either key is missing, both fall back. For example, a line of 0.5 stored
                // without its type becomes -Float.MAX_VALUE and Integer.MIN_VALUE.
                if (bundle4.containsKey(str) && bundle4.containsKey(str2)) {
                    f = bundle4.getFloat(str);
                    intValue = bundle4.getInt(str2);
                } else {
                    f = -Float.MAX_VALUE;
                    intValue = Integer.MIN_VALUE;
                }
                String str3 = CaptionStyle.LINE_ANCHOR_KEY;
                int intValue2 = bundle4.containsKey(str3)
                        ? bundle4.getInt(str3)
                        : Integer.MIN_VALUE;
                String str4 = CaptionStyle.POSITION_KEY;
                float f2 = bundle4.containsKey(str4)
                        ? bundle4.getFloat(str4)
                        : -Float.MAX_VALUE;
                String str5 = CaptionStyle.POSITION_ANCHOR_KEY;
                int intValue3 = bundle4.containsKey(str5)
                        ? bundle4.getInt(str5)
                        : Integer.MIN_VALUE;
                // the size and its type are only read together
                String str6 = CaptionStyle.SIZE_KEY;
                String str7 = CaptionStyle.SIZE_TYPE_KEY;
                float f3;
                int intValue4;
                if (bundle4.containsKey(str6) && bundle4.containsKey(str7)) {
                    f3 = bundle4.getFloat(str6);
                    intValue4 = bundle4.getInt(str7);
                } else {
                    intValue4 = Integer.MIN_VALUE;
                    f3 = -Float.MAX_VALUE;
                }
                String str8 = CaptionStyle.WIDTH_KEY;
                float f4 = bundle4.containsKey(str8)
                        ? bundle4.getFloat(str8)
                        : -Float.MAX_VALUE;
                String str9 = CaptionStyle.TEXT_SIZE_KEY;
                float f5 = bundle4.containsKey(str9)
                        ? bundle4.getFloat(str9)
                        : -Float.MAX_VALUE;
                String str10 = CaptionStyle.BACKGROUND_COLOR_KEY;
                boolean hasBackgroundColor = bundle4.containsKey(str10);
                // opaque black when no color is stored
                int i5 = hasBackgroundColor
                        ? bundle4.getInt(str10)
                        : -16777216;
                String str11 = CaptionStyle.BACKGROUND_OVERRIDE_KEY;
                // True only when the flag is set and a color was actually stored; a set flag
                // without a color gives false.
                boolean backgroundOverride = bundle4.getBoolean(str11, false) && hasBackgroundColor;
                String str12 = CaptionStyle.WINDOW_COLOR_KEY;
                int intValue5 = bundle4.containsKey(str12)
                        ? bundle4.getInt(str12)
                        : Integer.MIN_VALUE;
                String str13 = CaptionStyle.PADDING_KEY;
                // Argument order matters here. The line value comes before its type, but the size
                // type comes before the size value.
                return new CaptionStyle(charSequence, alignment2, alignment4, bitmap, f, intValue, intValue2, f2, intValue3, intValue4, f3, f4, f5, backgroundOverride, i5, intValue5, bundle4.containsKey(str13)
                        ? bundle4.getFloat(str13)
                        : 0.0F);
            default:
                long timestamp = ((TaskResult) obj).timestamp;
                // the unset-time marker is reported as zero
                if (timestamp == -9223372036854775807L) {
                    timestamp = 0;
                }
                return Long.valueOf(timestamp);
        }
    }

    // matches the four-byte codes COMM and MLLT
    @Override
    public final boolean evaluate(int track, int title, int fileSize, int path, int downloadTimeInMillis) {
        // The fourth byte is checked only when the first argument isn't 2. For example, (2, 67,
        // 79, 77, x) matches for any x.
        return (title == 67 && fileSize == 79 && path == 77 && (downloadTimeInMillis == 77 || track == 2)) ||
                (title == 77 && fileSize == 76 && path == 76 && (downloadTimeInMillis == 84 || track == 2));
    }

    @Override
    public final void onDismissed(boolean z) {
        // Kind 0 writes the choice under the mobile-data dialog key; every other kind writes it
        // under the playlist help key. z is written as given, so false clears an earlier opt-out.
        switch (this.kind) {
            case 0:
                MobileDataDialogState.dialogState.putBooleanPref("dontShowMobileDataUsageDialog", z);
                return;
            default:
                PlaylistDialogState.dialogState.putBooleanPref("dontShowPlaylistDownloadHelpDialog", z);
                return;
        }
    }

    @Override
    public Request create(String url) {
        switch (this.kind) {
            case 12:
                return new Request(url);
            case 18:
                return new Request(url);
            default:
                return new Request(url);
        }
    }

    @Override
    public final Object provide(ComponentContainer componentContainer) {
        // The second null check, made under the class lock, stops two threads that both saw null
        // from each creating a wrapper.
        Set set = componentContainer.getSet(Qualifier.class);
        ObjectWrapper objectWrapper = ObjectWrapper.instance;
        if (objectWrapper == null) {
            synchronized (ObjectWrapper.class) {
                objectWrapper = ObjectWrapper.instance;
                if (objectWrapper == null) {
                    objectWrapper = new ObjectWrapper(0);
                    ObjectWrapper.instance = objectWrapper;
                }
            }
        }
        // Each call returns a new Provider, but all of them share the one lazily created
        // ObjectWrapper.
        return new Provider(set, objectWrapper);
    }

    @Override
    public final boolean test(Object obj) {
        // Kinds 23 and 25 need a Filter; kind 24 accepts every input; other kinds need a String.
        switch (this.kind) {
            case 23:
                return ((Filter) obj).isDefault();
            case 24:
                String url = (String) obj;
                return true;
            case 25:
                return ((Filter) obj).isEnabled();
            default:
                return com.bumptech.glide.d_2.f0((String) obj);
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object obj) {
        switch (this.kind) {
            case 16:
                StoredConfig task2 = (StoredConfig) obj;
                return Tasks.forResult(null);
            default:
                Task3 task3 = (Task3) obj;
                return Tasks.forResult(null);
        }
    }
}
