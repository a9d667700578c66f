/*
 * Packs several single-method callbacks into one final class, and the kind fixed at construction
 * picks the branch in each method that switches on it. Most of the code is in apply, which turns
 * media track objects into Bundle form (kinds 9, 10 and 15) and rebuilds them from bundles (kinds
 * 11 to 14). Kind 14 makes its own kind-13 instance to decode each nested format. The other
 * methods load optional extractor classes by reflection, pick a component factory, filter download
 * items, set a preference summary, set up an edit field and size a view from window insets.
 * onPreferenceChange, create, onBindEditText and onApplyWindowInsets ignore kind.
 */
package app.dispatch;

import app.settings.AppSettings;

import app.App;

import container.ComponentContainer;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.text.InputType;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import builders.RequestHolder;

import bundles.BundleLists;
import platform.DeviceInfo;

import com.applovin.impl.h8_2;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import app.util3.CommonUtils;
import common.DataModel;

import downloads.DownloadItem;

import flags.IntFlags;

import factory.RequestFactory;

import androidx.core.graphics.Insets;

import prefs.PreferenceChangeHandler;

import loader.ConstructorProvider;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import valnonix.apps.libcommon.adblock.activity.AdBlockSettingsForFiltersActivity;
import valnonix.apps.vd.R;

import app.bookmarks.TaggedHolder;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import media.ColorSettings;
import media.DrmData;
import media.FormatGroup;
import media.MimeTypeUtil;
import media.SubtitleConfig;
import media.TextLabel;
import media.TrackFormat;
import media.TrackFormatBuilder;
import media.TrackGroupState;
import media.TrackKey;
import media.TrackMetadata;
import media.TrackOverride;

import app.util.ContextUtils;

import registry.ComponentFactory;

import serialization.DataFormats;

import androidx.media3.extractor.Extractor;

import com.google.common.base.Function;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import filters.ItemFilter;

import http.Request;

// One class serving several small callbacks; kind selects the behaviour of each.
public final class ConverterDispatcher implements PreferenceChangeHandler, Function, ConstructorProvider, RequestFactory, ComponentFactory, OnApplyWindowInsetsListener, ItemFilter, EditTextPreference.OnBindEditTextListener {
    /**
     * Chooses the branch in apply, getExtractorConstructor, getComponents and test; it is final,
     * so one instance keeps one behaviour for its whole life.
     */
    public final int kind;

    public ConverterDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Shows the chosen value's display name as the summary; returning true lets the preference
     * store the new value.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object serializable) {
        int engine;
        String str = (String) serializable;
        TaggedHolder store = AppSettings.preferences;
        try {
            // Any exception while parsing the stored string falls back to engine 1, so a bad value
            // still yields a summary instead of failing the change.
            engine = h8_2.D(str);
        } catch (Exception ignored) {
            engine = 1;
        }
        // The engine value goes through IntFlags.ordinal before it indexes the names array, so the
        // array order must match that mapping.
        preference.setSummary(App.context.getResources().getStringArray(R.array.browserSearchEngineValueNames)[IntFlags.ordinal(engine)]);
        return true;
    }

    /**
     * Any kind not listed below falls to the default branch, which expects a DataModel; a wrong
     * kind for the argument type fails with ClassCastException.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 8:
                TextLabel textLabel = (TextLabel) obj;
                // Kind 8 formats a label as "language: value", e.g. "en: Main" for a label with
                // language "en" and value "Main".
                return textLabel.language + ": " + textLabel.value;
            case 9:
                TrackKey trackKey = (TrackKey) obj;
                // getClass on a null argument throws NullPointerException, so a null key fails
                // here before any bundle is built.
                trackKey.getClass();
                Bundle bundle = new Bundle();
                int periodIndex = trackKey.periodIndex;
                // Only non-zero indices are written, and kind 11 reads missing keys back as 0. For
                // example, TrackKey(0, 2, 0) stores just the group index 2 and is restored as (0,
                // 2, 0).
                if (periodIndex != 0) {
                    bundle.putInt(TrackKey.KEY_PERIOD_INDEX, periodIndex);
                }
                int groupIndex = trackKey.groupIndex;
                if (groupIndex != 0) {
                    bundle.putInt(TrackKey.KEY_GROUP_INDEX, groupIndex);
                }
                int streamIndex = trackKey.streamIndex;
                if (streamIndex != 0) {
                    bundle.putInt(TrackKey.KEY_STREAM_INDEX, streamIndex);
                }
                return bundle;
            case 10:
                SubtitleConfig subtitleConfig = (SubtitleConfig) obj;
                subtitleConfig.getClass();
                Bundle bundle2 = new Bundle();
                // The URI is written on every call, while the other fields are skipped when null
                // or 0, the same values kind 12 uses for absent keys.
                bundle2.putParcelable(SubtitleConfig.KEY_URI, subtitleConfig.uri);
                String mimeType = subtitleConfig.mimeType;
                if (mimeType != null) {
                    bundle2.putString(SubtitleConfig.KEY_MIME_TYPE, mimeType);
                }
                String language = subtitleConfig.language;
                if (language != null) {
                    bundle2.putString(SubtitleConfig.KEY_LANGUAGE, language);
                }
                int selectionFlags = subtitleConfig.selectionFlags;
                if (selectionFlags != 0) {
                    bundle2.putInt(SubtitleConfig.KEY_SELECTION_FLAGS, selectionFlags);
                }
                int roleFlags = subtitleConfig.roleFlags;
                if (roleFlags != 0) {
                    bundle2.putInt(SubtitleConfig.KEY_ROLE_FLAGS, roleFlags);
                }
                String label = subtitleConfig.label;
                if (label != null) {
                    bundle2.putString(SubtitleConfig.KEY_LABEL, label);
                }
                String id = subtitleConfig.id;
                if (id != null) {
                    bundle2.putString(SubtitleConfig.KEY_ID, id);
                }
                return bundle2;
            case 11:
                BaseBundle keyBundle = (Bundle) obj;
                Object keyCreator = TrackKey.CREATOR;
                // Each index defaults to 0, matching kind 9, which leaves zero indices out of the
                // bundle.
                int savedPeriodIndex = keyBundle.getInt(TrackKey.KEY_PERIOD_INDEX, 0);
                int savedGroupIndex = keyBundle.getInt(TrackKey.KEY_GROUP_INDEX, 0);
                int savedStreamIndex = keyBundle.getInt(TrackKey.KEY_STREAM_INDEX, 0);
                return new TrackKey(savedPeriodIndex, savedGroupIndex, savedStreamIndex);
            case 12:
                Bundle subtitleBundle = (Bundle) obj;
                Uri uri = (Uri) subtitleBundle.getParcelable(SubtitleConfig.KEY_URI);
                // The URI is the one required field: a bundle without it throws
                // NullPointerException here, while every other field may be absent.
                uri.getClass();
                String savedMimeType = subtitleBundle.getString(SubtitleConfig.KEY_MIME_TYPE);
                String savedLanguage = subtitleBundle.getString(SubtitleConfig.KEY_LANGUAGE);
                int savedSelectionFlags = subtitleBundle.getInt(SubtitleConfig.KEY_SELECTION_FLAGS, 0);
                int savedRoleFlags = subtitleBundle.getInt(SubtitleConfig.KEY_ROLE_FLAGS, 0);
                String savedLabel = subtitleBundle.getString(SubtitleConfig.KEY_LABEL);
                String savedId = subtitleBundle.getString(SubtitleConfig.KEY_ID);
                RequestHolder holder = new RequestHolder();
                holder.uri = uri;
                // The stored MIME type passes through MimeTypeUtil.normalize before it reaches the
                // new SubtitleConfig.
                holder.mimeType = MimeTypeUtil.normalize(savedMimeType);
                holder.language = savedLanguage;
                holder.selectionFlags = savedSelectionFlags;
                holder.roleFlags = savedRoleFlags;
                holder.label = savedLabel;
                holder.id = savedId;
                return new SubtitleConfig(holder);
            case 13:
                Bundle formatBundle = (Bundle) obj;
                TrackFormat defaultFormat = TrackFormat.DEFAULT;
                TrackFormatBuilder builder = new TrackFormatBuilder();
                if (formatBundle != null) {
                    ClassLoader classLoader = BundleLists.class.getClassLoader();
                    int sdkInt = DeviceInfo.sdkInt;
                    formatBundle.setClassLoader(classLoader);
                }
                String formatId = formatBundle.getString(TrackFormat.KEY_ID);
                TrackFormat fallback = TrackFormat.DEFAULT;
                String defaultId = fallback.id;
                // Each absent string key takes its value from TrackFormat.DEFAULT, and each int,
                // long or float key passes the default's field as the getter default, so a bundle
                // holding only non-default values restores a full format.
                builder.id = formatId == null ? defaultId : formatId;
                String formatLabel = formatBundle.getString(TrackFormat.KEY_LABEL);
                builder.label = formatLabel == null ? fallback.label : formatLabel;
                // A missing label list yields an empty list; inside a present list, each entry
                // must be a non-null bundle with a non-null value, or getClass throws.
                List labelBundles = formatBundle.getParcelableArrayList(TrackFormat.KEY_LABELS);
                ImmutableList labels;
                if (labelBundles == null) {
                    labels = ImmutableList.of();
                } else {
                    ImmutableList.Builder labelsBuilder = ImmutableList.builder();
                    for (int labelIndex = 0; labelIndex < labelBundles.size(); labelIndex++) {
                        BaseBundle labelBundle = (Bundle) labelBundles.get(labelIndex);
                        labelBundle.getClass();
                        String labelLanguage = labelBundle.getString(TextLabel.KEY_LANGUAGE);
                        String labelValue = labelBundle.getString(TextLabel.KEY_VALUE);
                        labelValue.getClass();
                        labelsBuilder.add(new TextLabel(labelLanguage, labelValue));
                    }
                    labels = labelsBuilder.build();
                }
                // The labels are copied into a new immutable list before they go into the builder.
                builder.labels = ImmutableList.copyOf(labels);
                String formatLanguage = formatBundle.getString(TrackFormat.KEY_LANGUAGE);
                builder.language = formatLanguage == null ? fallback.language : formatLanguage;
                builder.selectionFlags = formatBundle.getInt(TrackFormat.KEY_SELECTION_FLAGS, fallback.selectionFlags);
                builder.roleFlags = formatBundle.getInt(TrackFormat.KEY_ROLE_FLAGS, fallback.roleFlags);
                builder.auxiliaryTrackType = formatBundle.getInt(TrackFormat.KEY_AUXILIARY_TRACK_TYPE, fallback.auxiliaryTrackType);
                builder.averageBitrate = formatBundle.getInt(TrackFormat.KEY_AVERAGE_BITRATE, fallback.averageBitrate);
                builder.peakBitrate = formatBundle.getInt(TrackFormat.KEY_PEAK_BITRATE, fallback.peakBitrate);
                String codecs = formatBundle.getString(TrackFormat.KEY_CODECS);
                builder.codecs = codecs == null ? fallback.codecs : codecs;
                TrackMetadata metadata = (TrackMetadata) formatBundle.getParcelable(TrackFormat.KEY_METADATA);
                builder.metadata = metadata == null ? fallback.metadata : metadata;
                String containerMimeType = formatBundle.getString(TrackFormat.KEY_CONTAINER_MIME_TYPE);
                // Both MIME types, stored or default, pass through normalize.
                builder.containerMimeType = MimeTypeUtil.normalize(containerMimeType == null ? fallback.containerMimeType : containerMimeType);
                String sampleMimeType = formatBundle.getString(TrackFormat.KEY_SAMPLE_MIME_TYPE);
                builder.sampleMimeType = MimeTypeUtil.normalize(sampleMimeType == null ? fallback.sampleMimeType : sampleMimeType);
                builder.maxInputSize = formatBundle.getInt(TrackFormat.KEY_MAX_INPUT_SIZE, fallback.maxInputSize);
                int index = 0;
                ArrayList initializationData = new ArrayList<>();
                // Initialization data is stored under indexed keys until the first missing one.
                while (true) {
                    // Keys carry a base-36 index suffix: indices 0 to 9 give "_0" to "_9", and
                    // index 10 gives "_a". Reading stops at the first missing index, so a gap
                    // hides any later entries.
                    byte[] data = formatBundle.getByteArray(TrackFormat.KEY_INITIALIZATION_DATA + "_" + Integer.toString(index, 36));
                    // The first missing entry finishes the loop, and the remaining fields are read
                    // here, after all initialization data has been collected.
                    if (data == null) {
                        builder.initializationData = initializationData;
                        builder.drmInitData = (DrmData) formatBundle.getParcelable(TrackFormat.KEY_DRM_INIT_DATA);
                        builder.subsampleOffsetUs = formatBundle.getLong(TrackFormat.KEY_SUBSAMPLE_OFFSET_US, fallback.subsampleOffsetUs);
                        builder.width = formatBundle.getInt(TrackFormat.KEY_WIDTH, fallback.width);
                        builder.height = formatBundle.getInt(TrackFormat.KEY_HEIGHT, fallback.height);
                        builder.frameRate = formatBundle.getFloat(TrackFormat.KEY_FRAME_RATE, fallback.frameRate);
                        builder.rotationDegrees = formatBundle.getInt(TrackFormat.KEY_ROTATION_DEGREES, fallback.rotationDegrees);
                        builder.pixelWidthHeightRatio = formatBundle.getFloat(TrackFormat.KEY_PIXEL_WIDTH_HEIGHT_RATIO, fallback.pixelWidthHeightRatio);
                        builder.projectionData = formatBundle.getByteArray(TrackFormat.KEY_PROJECTION_DATA);
                        builder.stereoMode = formatBundle.getInt(TrackFormat.KEY_STEREO_MODE, fallback.stereoMode);
                        Bundle colorBundle = formatBundle.getBundle(TrackFormat.KEY_COLOR_INFO);
                        // Color info is set only when its nested bundle exists; otherwise the
                        // builder keeps its own value.
                        if (colorBundle != null) {
                            Object colorDefault = ColorSettings.SDR_DEFAULT;
                            // Each color field that is absent becomes -1, while absent HDR info
                            // stays null.
                            int colorSpace = colorBundle.getInt(ColorSettings.KEY_COLOR_SPACE, -1);
                            int colorRange = colorBundle.getInt(ColorSettings.KEY_COLOR_RANGE, -1);
                            int colorTransfer = colorBundle.getInt(ColorSettings.KEY_COLOR_TRANSFER, -1);
                            byte[] hdrStaticInfo = colorBundle.getByteArray(ColorSettings.KEY_HDR_STATIC_INFO);
                            int lumaBitdepth = colorBundle.getInt(ColorSettings.KEY_LUMA_BITDEPTH, -1);
                            int chromaBitdepth = colorBundle.getInt(ColorSettings.KEY_CHROMA_BITDEPTH, -1);
                            builder.colorInfo = new ColorSettings(colorSpace, colorRange, colorTransfer, lumaBitdepth, chromaBitdepth, hdrStaticInfo);
                        }
                        builder.channelCount = formatBundle.getInt(TrackFormat.KEY_CHANNEL_COUNT, fallback.channelCount);
                        builder.sampleRate = formatBundle.getInt(TrackFormat.KEY_SAMPLE_RATE, fallback.sampleRate);
                        builder.pcmEncoding = formatBundle.getInt(TrackFormat.KEY_PCM_ENCODING, fallback.pcmEncoding);
                        builder.encoderDelay = formatBundle.getInt(TrackFormat.KEY_ENCODER_DELAY, fallback.encoderDelay);
                        builder.encoderPadding = formatBundle.getInt(TrackFormat.KEY_ENCODER_PADDING, fallback.encoderPadding);
                        builder.accessibilityChannel = formatBundle.getInt(TrackFormat.KEY_ACCESSIBILITY_CHANNEL, fallback.accessibilityChannel);
                        builder.tileCountHorizontal = formatBundle.getInt(TrackFormat.KEY_TILE_COUNT_HORIZONTAL, fallback.tileCountHorizontal);
                        builder.tileCountVertical = formatBundle.getInt(TrackFormat.KEY_TILE_COUNT_VERTICAL, fallback.tileCountVertical);
                        builder.cryptoType = formatBundle.getInt(TrackFormat.KEY_CRYPTO_TYPE, fallback.cryptoType);
                        // This return is the only exit from the loop, so the method returns once
                        // all initialization data and every remaining field are read.
                        return new TrackFormat(builder);
                    }
                    // Entries are added in index order, which keeps the initialization data in the
                    // order the keys were numbered.
                    initializationData.add(data);
                    index++;
                }
            case 14:
                Bundle bundle3 = (Bundle) obj;
                Bundle bundle4 = bundle3.getBundle(TrackOverride.KEY_GROUP);
                // The nested group bundle is required; a bundle without it throws
                // NullPointerException here.
                bundle4.getClass();
                ArrayList<Bundle> parcelableArrayList = bundle4.getParcelableArrayList(FormatGroup.KEY_FORMATS);
                ImmutableCollection formats;
                if (parcelableArrayList == null) {
                    UnmodifiableListIterator emptyIterator = ImmutableList.of().listIterator();
                    formats = ImmutableList.of();
                } else {
                    // Each nested format bundle is decoded by a new kind-13 instance, so the
                    // formats go through the same decoding as in case 13.
                    formats = BundleLists.fromBundleList(new ConverterDispatcher(13), parcelableArrayList);
                }
                String string = bundle4.getString(FormatGroup.KEY_ID, "");
                // The group keeps the formats in list order; a missing id becomes an empty string.
                TrackFormat[] formatArray = (TrackFormat[]) formats.toArray(new TrackFormat[0]);
                FormatGroup group = new FormatGroup(string, formatArray);
                int[] intArray = bundle3.getIntArray(TrackOverride.KEY_TRACK_INDICES);
                // The track index array is required and throws NullPointerException if absent.
                intArray.getClass();
                return new TrackOverride(group, ContextUtils.asIntList(intArray));
            case 15:
                TrackGroupState groupState = (TrackGroupState) obj;
                groupState.getClass();
                Bundle bundle5 = new Bundle();
                // The group is written through its own toBundle, while the support, selection and
                // adaptive values go in under their own keys.
                bundle5.putBundle(TrackGroupState.KEY_GROUP, groupState.group.toBundle());
                bundle5.putIntArray(TrackGroupState.KEY_TRACK_SUPPORT, groupState.trackSupport);
                bundle5.putBooleanArray(TrackGroupState.KEY_TRACK_SELECTED, groupState.trackSelected);
                bundle5.putBoolean(TrackGroupState.KEY_ADAPTIVE_SUPPORTED, groupState.adaptiveSupported);
                return bundle5;
            default:
                DataModel model = (DataModel) obj;
                DataFormats.DEFAULT.getClass();
                // The model is serialized to text by Serializer.INSTANCE and returned as UTF-8
                // bytes.
                return Serializer.INSTANCE.serialize(model).getBytes(Charset.forName("UTF-8"));
        }
    }

    /**
     * Classes are looked up by name at run time, so ClassNotFoundException is thrown when the
     * optional decoder module is not present.
     */
    public Constructor getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        switch (this.kind) {
            case 16:
                Class<?> cls = Class.forName("androidx.media3.decoder.flac.FlacLibrary");
                // Kind 16 calls the static isAvailable method through reflection and returns null
                // unless it yields Boolean.TRUE, so callers must handle a null constructor.
                if (!Boolean.TRUE.equals(cls.getMethod("isAvailable").invoke(null))) {
                    return null;
                }
                // Returns the FLAC extractor constructor that takes one int argument; asSubclass
                // throws ClassCastException if the class is not an Extractor.
                return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
            default:
                // Every kind other than 16 returns the MIDI extractor's no-argument constructor.
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
        }
    }

    /**
     * Ignores kind and wraps the given string in a new Request.
     */
    @Override
    public Request create(String require) {
        return new Request(require);
    }

    /**
     * Each kind from 19 to 23 calls a different static method on FirebaseSessionsRegistrar with
     * the same container.
     */
    @Override
    public Object getComponents(ComponentContainer componentContainer) {
        switch (this.kind) {
            case 19:
                return FirebaseSessionsRegistrar.f(componentContainer);
            case 20:
                return FirebaseSessionsRegistrar.e(componentContainer);
            case 21:
                return FirebaseSessionsRegistrar.d(componentContainer);
            case 22:
                return FirebaseSessionsRegistrar.c(componentContainer);
            case 23:
                return FirebaseSessionsRegistrar.a(componentContainer);
            default:
                // Any kind outside 19 to 23 falls through to this call.
                return FirebaseSessionsRegistrar.b(componentContainer);
        }
    }

    /**
     * The argument must be a DownloadItem for every kind, or the cast throws ClassCastException.
     */
    @Override
    public boolean test(Object obj) {
        switch (this.kind) {
            case 28:
                String str = ((DownloadItem) obj).mimeType;
                // Kind 28 accepts only items whose MIME type is non-empty and starts with
                // "image/"; for example "image/png" passes, while "video/mp4" and an empty type
                // fail.
                return CommonUtils.isNotEmpty(str) && str.startsWith("image/");
            default:
                // Every other kind defers to the item's own isValid check.
                return ((DownloadItem) obj).isValid();
        }
    }

    /**
     * Kind 7, the start page setting: the field takes a single-line URL and opens with the cursor
     * after the current value.
     */
    @Override
    public void onBindEditText(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        editText.setSingleLine(true);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Sets the view's layout-params height to the bottom value of the requested insets, then
     * consumes all insets.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int defaultFlag = AdBlockSettingsForFiltersActivity.DEFAULT_FLAG;
        // Requests inset type 2, which this code reads as navigation-bar insets.
        Insets navigationInsets = insets.getInsets(2);
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).height = navigationInsets.bottom;
        // Returning CONSUMED keeps these insets from being dispatched any further down the view
        // tree.
        return WindowInsetsCompat.CONSUMED;
    }
}
