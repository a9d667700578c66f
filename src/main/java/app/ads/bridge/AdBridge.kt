/*
 * Implements many unrelated callback and helper interfaces in one class: the constructor fixes
 * kind, and delegate holds the object each role forwards to or reads from. The HLS path turns a
 * parsed master playlist into deduplicated track entries. parseMasterPlaylist runs
 * addVariantTracks for each variant and then addMediaGroupTrack for each rendition, and both end
 * in addUniqueTrack. filterExcludedPrefixes can then reorder the result, while parseSegments does
 * the same job for media segments through buildSegments. Most methods cast delegate to the one
 * type they need, so calling a method on an instance built for another role fails with a cast
 * exception. validatePlaylist collects PlaylistError values into a set and wraps them in a kind 24
 * instance whose toString reports validity.
 */
package app.ads.bridge

import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.view.GestureDetector
import android.view.View
import android.webkit.WebResourceRequest
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.AppBarLayout
import com.iheartradio.m3u8.ParsingMode
import com.iheartradio.m3u8.PlaylistError
import com.iheartradio.m3u8.data.IFrameStreamInfo
import com.iheartradio.m3u8.data.MasterPlaylist
import com.iheartradio.m3u8.data.MediaData
import com.iheartradio.m3u8.data.MediaPlaylist
import com.iheartradio.m3u8.data.MediaType
import com.iheartradio.m3u8.data.Playlist
import com.iheartradio.m3u8.data.PlaylistData
import com.iheartradio.m3u8.data.StreamInfo
import com.iheartradio.m3u8.data.TrackData
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.media3.common.MimeTypes
import androidx.media3.common.text.Cue
import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.upstream.Loader
import androidx.media3.exoplayer.util.SntpClient
import androidx.media3.extractor.text.Subtitle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.vungle.mediation.VungleInterstitialAdapter
import java.io.IOException
import java.lang.reflect.Field
import androidx.core.util.Pools
import com.bumptech.glide.util.pool.FactoryPools
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

/**
 * Shared implementation of several callbacks and helpers; [kind] selects the role an instance plays.
 */
class AdBridge :
    m_2,
    OnApplyWindowInsetsListener,
    SuccessContinuation<xa.a_2?, Void?>,
    callbacks2.SizeListener,
    app.dash.ManifestListener,
    app.download3.DownloadControl,
    Loader.Callback<Loader.Loadable>,
    s6.c_2,
    com.vungle.ads.w_2,
    Subtitle,
    Flow<Any?>,
    PAGInterstitialAdInteractionListener,
    PAGRewardedAdInteractionListener,
    app.main.ActivityProvider,
    FactoryPools.Factory<Any> {
    /**
     * Set once by a constructor and read by toString, onApplyWindowInsets and the ad callbacks to
     * choose a branch. The constructors fix 2, 17, 18, 24 and 29 themselves, and the others take
     * the value from the caller.
     */
    @JvmField
    val kind: Int

    /**
     * Every role reads this one collaborator, and its runtime type has to match what the called
     * method casts it to. The (kind, tag) constructor and the unlisted kinds of the kind-only
     * constructor leave it null. Only p and close accept null; the other users do not.
     */
    @JvmField
    var delegate: Any? = null

    /** The window insets this bridge last applied to its AppBarLayout (the bar's own copy is private). */
    private var appliedInsets: WindowInsetsCompat? = null

    /**
     * Leaves delegate null; tag is accepted but never stored.
     */
    constructor(kind: Int, tag: Boolean) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * The set is wrapped read-only, so holders of this instance cannot change it, though later
     * changes made through the passed set still show through the view.
     */
    constructor(delegate: HashSet<*>) {
        this.kind = 24
        this.delegate = Collections.unmodifiableSet(delegate)
    }

    constructor(delegate: View) {
        this.kind = 18
        // API 30 and above use the view's WindowInsetsController; older releases use TaggedHolder.
        this.delegate = if (Build.VERSION.SDK_INT >= 30) {
            delegate.windowInsetsController
        } else {
            app.bookmarks.TaggedHolder(delegate, 13)
        }
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 6, 11 and 21 get a specific delegate. Every other kind passed here gets none.
        when (kind) {
            6 -> {
                // getSystemService may return null, which the nullable cast allows.
                // isNetworkConnected then fails its cast and answers false.
                delegate = app.App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            }

            11 -> {
                // A copy-on-write list: each iteration sees a snapshot, so the list can be changed
                // while another thread iterates.
                delegate = CopyOnWriteArrayList<Any>()
            }

            21 -> {
                // The framework provider that hands the lookups below to this bridge.
                delegate = object : AccessibilityNodeProviderCompat() {
                    override fun createAccessibilityNodeInfo(virtualViewId: Int) = y(virtualViewId)
                    override fun findFocus(focus: Int) = E(focus)
                    override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?) =
                        P(virtualViewId, action, arguments)
                }.provider
            }

            else -> {
                // p6.a_2(14) in the original: an unidentified helper of kind 14. No caller creates
                // these kinds, so they get no delegate.
                delegate = null
            }
        }
    }

    constructor(context: Context, listener: GestureDetector.OnGestureListener) {
        this.kind = 17
        // A null handler makes GestureDetector use the calling thread's Looper, so this
        // constructor needs a thread that has one.
        this.delegate = GestureDetector(context, listener, null)
    }

    constructor(delegate: Field) {
        this.kind = 29
        this.delegate = delegate
        // The field is made accessible up front so that later reflective reads of a private or
        // protected field do not throw IllegalAccessException.
        delegate.isAccessible = true
    }

    constructor(context: Context, uri: Uri) {
        this.kind = 2
        // The client is null when no provider matches the URI. In that case p returns null and
        // close does nothing. Only close releases the client.
        this.delegate = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    /**
     * E, y and P back the kind 21 provider. Each answers with no node or no handled action, so
     * that provider exposes no virtual views.
     */
    fun E(focus: Int): AccessibilityNodeInfoCompat? = null

    fun y(virtualViewId: Int): AccessibilityNodeInfoCompat? = null

    fun P(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    /**
     * Whether either Wi-Fi or mobile data is currently connected.
     *
     * @return true when any supported active connection exists
     */
    fun isNetworkAvailable(): Boolean = isNetworkConnected(1) || isNetworkConnected(0)

    /**
     * Whether the specified network type is currently connected.
     *
     * @param type the ConnectivityManager network type to inspect
     * @return true when the given network is connected, false also when the lookup fails
     */
    fun isNetworkConnected(type: Int): Boolean = try {
        // Kind 6 is the only path that stores a ConnectivityManager. On any other instance, or
        // when the service was null, the cast throws, and the catch reports the error and returns
        // false. getNetworkInfo returns null for a network type the device lacks.
        val networkInfo = (delegate as ConnectivityManager).getNetworkInfo(type)
        networkInfo != null && networkInfo.isConnected
    } catch (e: Exception) {
        app.analytics.AnalyticsReporter.logError(e)
        false
    }

    /**
     * Forward a session-quality payload to the backing publisher.
     *
     * @param event the event to publish
     */
    fun sendSessionEvent(event: vb.f0_2) {
        // The transport is fetched through delegate.get() on every call, so nothing is cached
        // between events.
        val transport = (delegate as ib.b_2<*>).get() as z7.e_2
        val encoding = z7.b_2("json")
        val transformer = actions.ActionRunner(this, 20)
        val publisher = transport as c8.s_2
        // The sender is bound to the name FIREBASE_APPQUALITY_SESSION, the json encoding, and a
        // transformer that holds this bridge as ActionRunner kind 20.
        val sender = publisher.a("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
        val dispatch = z7.a_2(event, z7.c_2.DEFAULT)
        sender.u(dispatch, c2.f_2(5))
    }

    /**
     * Collect the track entries of a master playlist.
     *
     * @param source the playlist URL that relative URIs are resolved against
     * @param playlist the parsed master playlist
     * @param codecPrefixes optional codec prefixes, applied with [filterExcludedPrefixes]
     * @return the collected track entries, or an empty list when [source] is not a valid URL
     */
    fun parseMasterPlaylist(
        source: String,
        playlist: MasterPlaylist,
        codecPrefixes: ArrayList<*>?
    ): List<*> {
        try {
            // Only this URL construction is caught for MalformedURLException. The resolution steps
            // further on also need delegate to be a pool.BoundedPool, and a failed cast is not
            // caught.
            val base = URL(source)
            val entries = ArrayList<Any>(16)
            val result: List<*> = entries

            // Variants are added before renditions. A rendition whose resolved URL or stream info
            // already came in with a variant is therefore skipped, and entries keep playlist
            // order.
            val variants = playlist.playlists as List<PlaylistData>
            for (variant in variants) {
                addVariantTracks(base, variant, playlist, entries)
            }

            val mediaTracks = playlist.mediaData as List<MediaData>
            for (track in mediaTracks) {
                addMediaGroupTrack(base, track, playlist, entries)
            }

            // Without prefixes the unfiltered list is returned. With them, filterExcludedPrefixes
            // may reorder the list or return it as is.
            return codecPrefixes?.let { filterExcludedPrefixes(entries, it) } ?: result
        } catch (error: MalformedURLException) {
            app.analytics.AnalyticsReporter.logError(error)
            return Collections.emptyList<Any>()
        }
    }

    /**
     * Resolve up to [initialCount] segments of a media playlist against its URL.
     *
     * @param source the playlist URL that segment URIs are resolved against
     * @param segmentBundle the parsed media playlist
     * @param initialCount the maximum number of segments to read
     * @return the segment entries, or an empty list when [source] is not a valid URL
     */
    fun parseSegments(
        source: String,
        segmentBundle: MediaPlaylist,
        initialCount: Int
    ): List<*> {
        return try {
            // Only a malformed source URL is caught. A failed delegate cast inside buildSegments
            // propagates to the caller.
            buildSegments(URL(source), segmentBundle, initialCount)
        } catch (error: MalformedURLException) {
            app.analytics.AnalyticsReporter.logError(error)
            Collections.emptyList<Any>()
        }
    }

    fun buildSegments(target: URL, segmentBundle: MediaPlaylist, initialCount: Int): ArrayList<*> {
        // Reads at most min(initialCount, tracks.size) segments. For example, 10 segments with
        // initialCount 3 reads 3, and a count of 0 or less gives an empty list.
        val count = Math.min(initialCount, segmentBundle.tracks.size)
        val entries = ArrayList<Any>(segmentBundle.tracks.size + 1)
        val seen = HashSet<Any>(segmentBundle.tracks.size + 1)
        for (index in 0 until count) {
            val segment = segmentBundle.tracks[index] as TrackData
            // open-m3u8's media playlist keeps no EXT-X-MAP, so no segment brings an
            // initialization section of its own before it.
            val pool = delegate as pool.BoundedPool

            val href = pool.resolve(target, segment.uri)
            val rangeBytes = segment.trackInfo
            // The duration is scaled by micros per second, so 4.5 becomes 4_500_000. Without track
            // info the value is -1.
            val duration = if (rangeBytes != null) {
                (rangeBytes.duration * TimeUnit.SECONDS.toMicros(1).toFloat()).toLong()
            } else {
                -1L
            }
            // The first constructor argument is always false on this path.
            val block = sg.h_2(false, href, segment.isEncrypted, segment.hasDiscontinuity(), duration)

            // Deduplication uses the key d_2.S gives for each href, not the href text itself.
            if (seen.add(com.bumptech.glide.d_2.S(href))) {
                entries.add(block)
            } else {
                // A repeated URI replaces the previous entry and takes over its positive duration.
                val tail = if (entries.size > 0) text.Strings.getFromEnd(1, entries) else null
                val previous = tail as sg.h_2?
                if (previous != null && com.bumptech.glide.d_2.S(previous.b) == com.bumptech.glide.d_2.S(href)) {
                    val previousTail = if (entries.size > 0) text.Strings.getFromEnd(1, entries) else null
                    val carryOver = previousTail as sg.h_2?
                    val additionalBytes = if (carryOver != null && carryOver.b == href) {
                        val carried = carryOver.e
                        if (carried > 0L) carried else 0L
                    } else {
                        0L
                    }
                    block.e += additionalBytes
                    entries.removeAt(entries.size - 1)
                    entries.add(block)
                }
            }
        }
        return entries
    }

    /**
     * Width and height are set only for VIDEO renditions whose variant has a resolution. fps is the
     * ceiling of attributes.e, so 29.97 becomes 30. Otherwise each is -1.
     */
    fun buildTrackInfo(base: URL, groupRecord: PlaylistData, mediaRecord: MediaData): stream.Filter {
        // Stays empty when the variant lists no codecs or when the rendition type is 3 or 4.
        var trackFormatStr = ""

        val attributes = groupRecord.streamInfo
        val isVideo = mediaRecord.type == MediaType.VIDEO
        val hasResolution = isVideo && attributes.hasResolution()
        val width = if (hasResolution) attributes.resolution.width else -1
        val height = if (hasResolution) attributes.resolution.height else -1
        val fps = if (isVideo) {
            if (attributes.hasFrameRate()) {
                Math.ceil(attributes.frameRate.toDouble()).toInt()
            } else {
                -1
            }
        } else {
            -1
        }
        val codecIds = attributes.codecs

        if (attributes.hasCodecs()) {
            if (!mediaRecord.hasUri()) {
                trackFormatStr = joinCsv(codecIds)
            } else {
                // A rendition with its own URI keeps only codecs of its kind. Type 1 keeps codecs
                // that are unknown or pass f0, and type 2 keeps codecs that are unknown or pass
                // k0. joinCsv then trims them and joins them with commas.
                when (mediaTypeCode(mediaRecord)) {
                    1 -> {
                        val codecs: List<*> = if (attributes.hasCodecs()) {
                            filterCodecs(codecIds, wants = true)
                        } else {
                            Collections.emptyList<Any>()
                        }
                        trackFormatStr = joinCsv(codecs)
                    }
                    2 -> {
                        val codecs: List<*> = if (attributes.hasCodecs()) {
                            filterCodecs(codecIds, wants = false)
                        } else {
                            Collections.emptyList<Any>()
                        }
                        trackFormatStr = joinCsv(codecs)
                    }
                }
            }
        }

        // The four group slots come from the variant's attributes, not from this rendition.
        val codecFields = getCodecArray(attributes)
        // The rendition's own URI wins. A rendition without one is carried inside the variant
        // stream, so the entry points at the variant's URI.
        val streamUrl = if (mediaRecord.hasUri()) mediaRecord.uri else groupRecord.uri
        val resolvedStreamUrl = (delegate as pool.BoundedPool).resolve(base, streamUrl)
        val baseStreamInfo = stream.StreamInfo(
            mediaRecord.name,
            attributes.bandwidth,
            mediaRecord.groupId,
            trackFormatStr,
            resolvedStreamUrl
        )

        val mediaType = mediaTypeCode(mediaRecord)
        // True when one codec passes the first check and one codec (unknown ones included) passes the second.
        var matchesBoth = false
        if (attributes.hasCodecs()) {
            val matchesFirst = (codecIds as List<String>).any { codec ->
                val mime = MimeTypes.getMediaMimeType(codec.trim())
                mime == null || com.bumptech.glide.d_2.f0(mime)
            }
            if (matchesFirst && attributes.hasCodecs()) {
                matchesBoth = codecIds.any { codec ->
                    val mime = MimeTypes.getMediaMimeType(codec.trim())
                    mime == null || com.bumptech.glide.d_2.k0(mime)
                }
            }
        }
        val trackLabel = (if (mediaRecord.hasLanguage()) mediaRecord.language else null) ?: "und"
        return stream.Filter(
            baseStreamInfo,
            mediaType,
            matchesBoth,
            trackLabel,
            width,
            height,
            fps,
            codecFields[0],
            codecFields[1],
            codecFields[2],
            codecFields[3]
        )
    }

    /**
     * Renditions without a URI add nothing here and can only appear through addVariantTracks.
     */
    fun addMediaGroupTrack(
        base: URL,
        mediaRecord: MediaData,
        groupRecord: MasterPlaylist,
        outputList: ArrayList<Any>
    ) {
        val subRecord = mediaRecord
        if (subRecord.hasUri()) {
            val pool = delegate as pool.BoundedPool
            val targetUrl = pool.resolve(base, subRecord.uri)

            // Skips a rendition whose resolved URL an entry already uses, whether that entry came
            // from addVariantTracks or from an earlier rendition.
            for (obj in outputList) {
                val existing = obj as stream.Filter
                if (existing.info.url == targetUrl) {
                    return
                }
            }

            // groupType and matchType always hold the same code.
            val groupType = mediaTypeCode(subRecord)
            val matchType = mediaTypeCode(subRecord)
            var codecSpec = ""
            var matchedVariant: PlaylistData? = null

            // The first variant whose group id matches wins. Type 1 compares with the AUDIO group and
            // type 2 with the VIDEO group. Other types never match, and their codec string stays
            // empty.
            for (obj in groupRecord.playlists) {
                val variant = obj as PlaylistData
                val attributes = variant.streamInfo
                if ((matchType == 1 && subRecord.groupId == attributes.audio) ||
                    (matchType == 2 && subRecord.groupId == attributes.video)
                ) {
                    matchedVariant = variant
                    break
                }
            }

            val matchedAttributes = matchedVariant?.streamInfo
            if (matchedAttributes != null && matchedAttributes.hasCodecs()) {
                codecSpec = if (!subRecord.hasUri()) {
                    joinCsv(matchedAttributes.codecs)
                } else {
                    val codecIds = matchedAttributes.codecs
                    when (mediaTypeCode(subRecord)) {
                        1 -> {
                            val codecs: List<*> = if (matchedAttributes.hasCodecs()) {
                                val kept = ArrayList<Any>(4)
                                // Unlike filterCodecs, this loop drops codecs with no known MIME
                                // type. Only recognised codecs that pass f0 (type 1) or k0 (type
                                // 2) remain.
                                for (codec in codecIds as List<String>) {
                                    val candidate = codec.trim()
                                    val mime = MimeTypes.getMediaMimeType(candidate)
                                    if (mime != null && com.bumptech.glide.d_2.f0(mime)) {
                                        kept.add(candidate)
                                    }
                                }
                                kept
                            } else {
                                Collections.emptyList<Any>()
                            }
                            joinCsv(codecs)
                        }
                        2 -> {
                            val codecs: List<*> = if (matchedAttributes.hasCodecs()) {
                                val kept = ArrayList<Any>(4)
                                for (codec in codecIds as List<String>) {
                                    val candidate = codec.trim()
                                    val mime = MimeTypes.getMediaMimeType(candidate)
                                    if (mime != null && com.bumptech.glide.d_2.k0(mime)) {
                                        kept.add(candidate)
                                    }
                                }
                                kept
                            } else {
                                Collections.emptyList<Any>()
                            }
                            joinCsv(codecs)
                        }
                        else -> ""
                    }
                }
            }

            // Only the slot of the rendition's own type holds its group id. For example, a type 2
            // rendition in group vid gives "", vid, "", "".
            val codecFields = arrayOf(
                if (groupType == 1) subRecord.groupId else "",
                if (groupType == 2) subRecord.groupId else "",
                if (groupType == 3) subRecord.groupId else "",
                if (groupType == 4) subRecord.groupId else ""
            )

            val referenceUrl = pool.resolve(base, subRecord.uri)
            // Bandwidth is -1 because a rendition carries none. Width, height, frame rate and the
            // Filter flag are likewise left unset further on.
            val streamInfo = stream.StreamInfo(subRecord.name, -1, subRecord.groupId, codecSpec, referenceUrl)
            val trackLabel = if (subRecord.hasLanguage()) subRecord.language else null

            val newTrack = stream.Filter(
                streamInfo,
                groupType,
                false,
                trackLabel ?: "und",
                -1,
                -1,
                -1,
                codecFields[0],
                codecFields[1],
                codecFields[2],
                codecFields[3]
            )

            addUniqueTrack(outputList, newTrack)
        }
    }

    fun addVariantTracks(
        base: URL,
        groupRecord: PlaylistData,
        playlist: MasterPlaylist,
        outputList: ArrayList<Any>
    ) {
        // classifyVariant yields one type, so at most one of the two loops runs. That loop adds
        // one entry per matching rendition of the variant's group, each built from the variant's
        // attributes.
        val primaryMediaType = classifyVariant(groupRecord)
        var foundMatch = false
        val attributes = groupRecord.streamInfo

        if (primaryMediaType == 2 && attributes.hasVideo()) {
            for (obj in playlist.mediaData) {
                val mediaRecord = obj as MediaData
                if (mediaTypeCode(mediaRecord) == 2 &&
                    mediaRecord.groupId == attributes.video
                ) {
                    addUniqueTrack(outputList, buildTrackInfo(base, groupRecord, mediaRecord))
                    foundMatch = true
                }
            }
        }

        if (primaryMediaType == 1 && attributes.audio != null) {
            for (obj in playlist.mediaData) {
                val mediaRecord = obj as MediaData
                if (mediaTypeCode(mediaRecord) == 1 &&
                    mediaRecord.groupId == attributes.audio
                ) {
                    addUniqueTrack(outputList, buildTrackInfo(base, groupRecord, mediaRecord))
                    foundMatch = true
                }
            }
        }

        // When no rendition was added, the variant itself becomes a single entry.
        if (!foundMatch) {
            val needsSubstitute = attributes.audio != null
            val substituteRecord: MediaData? = if (needsSubstitute) {
                // The substitute is the first type 1 rendition of the variant's audio group that
                // has no URI. Its name and language label the entry.
                playlist.mediaData.firstOrNull { mediaRaw ->
                    val rec = mediaRaw as MediaData
                    mediaTypeCode(rec) == 1 && !rec.hasUri() &&
                        rec.groupId == attributes.audio
                } as MediaData?
            } else {
                null
            }

            var fallbackWidth = -1
            var fallbackHeight = -1
            // bandwidth receives the ceiling of the frame rate, so 29.97 gives 30. It fills the
            // Filter slot that buildTrackInfo uses for fps, while attributes.bandwidth goes into
            // StreamInfo.
            var bandwidth = -1

            if (attributes.hasResolution()) {
                fallbackWidth = attributes.resolution.width
            }
            if (attributes.hasResolution()) {
                fallbackHeight = attributes.resolution.height
            }
            if (attributes.hasFrameRate()) {
                bandwidth = Math.ceil(attributes.frameRate.toDouble()).toInt()
            }

            val fallbackLabel = if (substituteRecord != null) substituteRecord.name else ""
            val defaultAudio = if (substituteRecord != null) substituteRecord.language else "und"
            val formatStr = joinCsv(if (attributes.hasCodecs()) attributes.codecs else null)
            val codecs = getCodecArray(attributes)

            val resolvedUrl = (delegate as pool.BoundedPool).resolve(base, groupRecord.uri)
            // The group id is empty because this entry stands for the variant, not a rendition
            // group.
            val streamInfo = stream.StreamInfo(fallbackLabel, attributes.bandwidth, "", formatStr, resolvedUrl)
            val variantType = classifyVariant(groupRecord)
            // Whether a substitute was found fills the flag slot that buildTrackInfo fills with
            // its codec match.
            val isSubstitute = substituteRecord != null

            val track = stream.Filter(
                streamInfo,
                variantType,
                isSubstitute,
                defaultAudio,
                fallbackWidth,
                fallbackHeight,
                bandwidth,
                codecs[0],
                codecs[1],
                codecs[2],
                codecs[3]
            )
            addUniqueTrack(outputList, track)
        }
    }

    // Keeps the trimmed codecs that are unknown or pass the check selected by [wants].
    private fun filterCodecs(codecIds: List<*>, wants: Boolean): List<*> {
        val filtered = ArrayList<Any>(4)
        for (obj in codecIds as List<String>) {
            // Trimmed before both lookup and storage, so " mp4a.40.2" is looked up and kept as
            // mp4a.40.2.
            val candidate = obj.trim()
            val mime = MimeTypes.getMediaMimeType(candidate)
            if (mime == null || (if (wants) com.bumptech.glide.d_2.f0(mime) else com.bumptech.glide.d_2.k0(mime))) {
                filtered.add(candidate)
            }
        }
        return filtered
    }

    /**
     * The download-control overrides all forward to the MultiFileDownloadTask delegate's control,
     * adding no logic of their own.
     */
    override fun isCancelled(): Boolean = (delegate as app.download3.MultiFileDownloadTask).control.isCancelled()

    override fun isFailed(): Boolean =
        (delegate as app.download3.MultiFileDownloadTask).control.isFailed()

    /**
     * Builds a new v5.i from the a3.b_2 delegate's c and d on every call, which is what
     * FactoryPools asks of its factory when the pool has no spare instance.
     */
    override fun create(): Any {
        val proxy = delegate as a3.b_2
        return v5.i(proxy.c as o6.g_2, proxy.d as Pools.Pool<*>)
    }

    override fun then(result: xa.a_2?): Task<Void?> {
        // Both branches return an already completed task, so a chained continuation proceeds at
        // once. Only a non-null result runs the three delegate calls, in the order shown.
        return if (result == null) {
            Tasks.forResult(null)
        } else {
            // The delegate is the remote config being activated.
            val helper = delegate as pa.m_2
            pa.m_2.a(helper)
            val transport = helper
            transport.m.k(null, transport.e.a)
            transport.q.trySetResult(null)
            Tasks.forResult(null)
        }
    }

    override fun getStatus(): Int =
        (delegate as app.download3.MultiFileDownloadTask).control.getStatus()

    fun handleServiceWorkerRequest(request: WebResourceRequest) {
        val urlString = request.url.toString()
        // The hostname event is logged only while the tracker is enabled. The request is posted to
        // the background runner in every case.
        if (app.analytics2.Analytics.tracker.isEnabled) {
            val bundle = Bundle()
            // The URL goes through stripWwwPrefixes, then again through stripPrefixes against
            // wwwPrefixes, and the result is truncated before it enters the bundle.
            val stripped = ii.HostPrefixStripper.stripPrefixes(
                ii.HostPrefixStripper.stripWwwPrefixes(urlString),
                ii.HostPrefixStripper.wwwPrefixes
            )
            bundle.putString("hostname", app.analytics.AnalyticsReporter.truncate(stripped))
            app.analytics2.Analytics.logEvent(bundle, "service_worker_page_hostname")
        }
        val requestBundle = http.Request(request)
        // Runs off the calling thread as a g2.e_2 of kind 22 that holds this bridge and the
        // wrapped request.
        app.core.BackgroundRunner.post(g2.e_2(22, this, requestBundle))
    }

    override fun p(data: Uri, columns: Array<String>, args: Array<String>): Cursor? {
        // A missing client and a RemoteException both give null, so callers have to handle a null
        // cursor.
        val client = delegate as ContentProviderClient? ?: return null
        return try {
            // The selection binds args to query = ?, with no sort order and no cancellation
            // signal.
            client.query(data, columns, "query = ?", args, null, null)
        } catch (e: RemoteException) {
            null
        }
    }

    override fun q(listener: s6.e_2) {
        val spread = delegate as s6.p_2
        // Adds the listener's two counts into the delegate's running totals with atomic addAndGet,
        // so concurrent reports lose no updates.
        spread.c.addAndGet(listener.c.get())
        val spreadAgain = delegate as s6.p_2
        spreadAgain.d.addAndGet(listener.d.get())
        // notifyAll needs the caller to hold the monitor of listener.o, hence the synchronized
        // block; without it the call throws IllegalMonitorStateException. It wakes every thread
        // waiting on that object.
        synchronized(listener.o) {
            (listener.o as java.lang.Object).notifyAll()
        }
        // The delegate's o.b is called with its f() value only when the listener's j holds 2.
        if (listener.j.get() == 2) {
            val required = delegate as s6.p_2
            required.o.b(required.f(), null)
        }
    }

    override fun markFailed() {
        (delegate as app.download3.MultiFileDownloadTask).control.markFailed()
    }

    override fun addProgress(durationUs: Long) {
        (delegate as app.download3.MultiFileDownloadTask).control.addProgress(durationUs)
    }

    override fun onSizeChanged(width: Int, height: Int) {
        val listener = delegate as callbacks2.SizeListener
        // The first value passed on is the smaller of width and height, and height passes
        // unchanged. For example, 1080 by 1920 gives 1080 and 1920, while 1920 by 1080 gives 1080
        // and 1080.
        listener.onSizeChanged(Math.min(width, height), height)
    }

    override fun close() {
        // Releases the client acquired by the kind 2 constructor; a null client makes this a
        // no-op.
        val client = delegate as ContentProviderClient?
        client?.release()
    }

    /**
     * This subtitle has a single event at time 0. A negative time gives index 0, and any time from
     * 0 on gives -1, meaning no later event. For example, -5 gives 0 and 1_000 gives -1.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int = if (timeUs < 0L) 0 else -1

    override fun getEventTime(index: Int): Long {
        // Throws IllegalArgumentException for any index other than 0, the only event.
        Assertions.checkArgument(index == 0)
        return 0L
    }

    @Suppress("UNCHECKED_CAST")
    override fun getCues(timeUs: Long): List<Cue> {
        // From time 0 onward the delegate list is returned as is; before that, nothing is shown.
        return if (timeUs >= 0L) delegate as List<Cue> else Collections.emptyList<Cue>()
    }

    override fun getEventTimeCount(): Int = 1

    override fun getSupportActivity(): FragmentActivity {
        // requireActivity throws IllegalStateException when the fragment is not attached. Only
        // getActivity returns null in that case.
        return (delegate as app.main.MainViewFragment).requireActivity()
    }

    override fun getDialogActivity(): FragmentActivity {
        return (delegate as app.main.MainViewFragment).requireActivity()
    }

    override fun getLifecycle2(): Lifecycle {
        return (delegate as app.main.MainViewFragment).requireActivity().lifecycle
    }

    override fun getActivity(): FragmentActivity? {
        return (delegate as app.main.MainViewFragment).activity
    }

    /**
     * A cancelled load reports nothing to the callback.
     */
    override fun onLoadCanceled(
        loadable: Loader.Loadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        released: Boolean
    ) {
    }

    override fun onLoadCompleted(
        loadable: Loader.Loadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long
    ) {
        // When the NTP client is not initialized (its time was reset meanwhile), the callback fails
        // with an IOException wrapping ConcurrentModificationException instead of completing.
        val cancelledInstance = delegate as SntpClient.InitializationCallback
        var networkClient: Boolean

        networkClient = SntpClient.isInitialized()

        if (!networkClient) {
            val exception = IOException(ConcurrentModificationException())
            cancelledInstance.onInitializationFailed(exception)
        } else {
            cancelledInstance.onInitialized()
        }
    }

    override fun onLoadError(
        loadable: Loader.Loadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): Loader.LoadErrorAction {
        // Every error is reported to the callback, and DONT_RETRY is returned whatever errorCount
        // is.
        val operation = delegate as SntpClient.InitializationCallback
        operation.onInitializationFailed(error)
        return Loader.DONT_RETRY
    }

    override fun onApplyWindowInsets(view: View, windows: WindowInsetsCompat): WindowInsetsCompat {
        return when (kind) {
            // Kind 1 copies the bottom, left and right system-window insets to the o9.j_2
            // delegate, then calls its g() and returns the insets unconsumed. The top inset is not
            // copied.
            1 -> {
                val insets = windows.systemWindowInsetBottom
                val sheet = delegate as o9.j_2
                sheet.m = insets
                sheet.n = windows.systemWindowInsetLeft
                sheet.o = windows.systemWindowInsetRight
                sheet.g()
                windows
            }
            else -> {
                val bar = delegate as AppBarLayout
                val extractedInsets = if (bar.fitsSystemWindows) windows else null
                // Insets are kept only when fitsSystemWindows holds. Comparing first means layout
                // is requested only on an actual change. Drawing stays off unless both the status
                // bar foreground and a positive top inset exist. AppBarLayout keeps the insets
                // in a private field, so this bridge keeps the ones it applied.
                if (!Objects.equals(appliedInsets, extractedInsets)) {
                    appliedInsets = extractedInsets
                    val shadow = bar.statusBarForeground
                    val topInset = extractedInsets?.systemWindowInsetTop ?: 0
                    val shouldDraw = !(shadow != null && topInset > 0)
                    bar.setWillNotDraw(shouldDraw)
                    bar.requestLayout()
                }
                // The insets go back unchanged whether or not they were stored.
                windows
            }
        }
    }

    override fun onError(
        request: http.Request,
        error: app.dash.PlaybackError
    ) {
        val tracker = pj.c_2.C
        val url = request.url

        val errorMessage = Objects.toString(error)

        // 0 maps to 2010 and 1 to 2004. 2 maps to 2002 when the HTTP code is 404 and to 2004
        // otherwise. Any further constant throws.
        val mappedCode = when (flags.IntFlags.ordinal(error.errorCode)) {
            0 -> 2010
            1 -> 2004
            2 -> if (error.httpResponseCode == 404) 2002 else 2004
            else -> throw IncompatibleClassChangeError()
        }

        // z receives the mapped code before t is called on the same delegate.
        val player = delegate as pj.c_2
        player.z(mappedCode)
        player.t()
    }

    override fun onLoaded(
        request: http.Request,
        result: app.dash.TaskBundle,
        names: app.data.NamePair
    ) {
        val player = delegate as pj.c_2
        // Any exception from the repository lookup or from D goes to M, and t is then skipped.
        try {
            val adblockEngine = storage.AdblockEngine.getDashRepository()
            val securitySignalsInstance = player.h()
            val securitySignals = adblockEngine.getByOwner(securitySignalsInstance)
            pj.c_2.D(player, result, securitySignals)
            player.t()
        } catch (error: Exception) {
            player.M(error)
        }
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The block runs through kotlinx's flow builder, which wraps the collector in its safe
        // collector and releases it in every case: completion, failure and cancellation alike.
        @Suppress("UNCHECKED_CAST")
        val block = delegate as suspend (FlowCollector<Any?>) -> Unit
        kotlinx.coroutines.flow.flow<Any?> { block(this) }.collect(collector)
    }

    override fun onAdClicked() {
        // Kind 22 holds a u7.h_2 delegate and every other kind a u7.m_2 one. A null e skips the
        // report.
        when (kind) {
            22 -> (delegate as u7.h_2).e?.reportAdClicked()
            else -> (delegate as u7.m_2).e?.reportAdClicked()
        }
    }

    override fun onAdShowed() {
        when (kind) {
            22 -> {
                val mediation = delegate as u7.h_2
                val callback = mediation.e
                if (callback != null) {
                    // The opened event comes before the impression, and neither fires without a
                    // callback.
                    callback.onAdOpened()
                    mediation.e.reportAdImpression()
                }
            }
            else -> {
                val mediation = delegate as u7.m_2
                val callback = mediation.e
                if (callback != null) {
                    callback.onAdOpened()
                    mediation.e.reportAdImpression()
                }
            }
        }
    }

    override fun onAdDismissed() {
        when (kind) {
            22 -> (delegate as u7.h_2).e?.onAdClosed()
            else -> (delegate as u7.m_2).e?.onAdClosed()
        }
    }

    override fun onUserEarnedReward(
        reward: PAGRewardItem
    ) {
        val wrapped = app.bookmarks.TaggedHolder(reward, 18)
        // Always casts to u7.m_2, whatever kind holds. The reward reaches the callback wrapped in
        // a TaggedHolder of kind 18.
        val callback = (delegate as u7.m_2).e
        callback?.onUserEarnedReward(wrapped)
    }

    override fun onUserEarnedRewardFail(
        errorCode: Int,
        errorMessage: String?
    ) {
        // The AdError uses domain com.pangle.ads and the message Failed to reward user: followed
        // by errorMessage, which prints as null when absent.
        val detail = errorMessage
        com.google.android.gms.ads.AdError(
            errorCode,
            "Failed to reward user: $detail",
            "com.pangle.ads"
        ).toString()
    }

    override fun onAdClicked(
        ad: com.vungle.ads.x_2
    ) {
        val adapter = delegate as VungleInterstitialAdapter
        // j(adapter) is read again for each call. A click is also reported as an opening, in that
        // order.
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdClicked(adapter)
            VungleInterstitialAdapter.j(adapter).onAdOpened(adapter)
        }
    }

    override fun onAdLoaded(
        ad: com.vungle.ads.x_2
    ) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdLoaded(adapter)
        }
    }

    override fun onAdStart(
        ad: com.vungle.ads.x_2
    ) {
    }

    override fun onAdImpression(
        ad: com.vungle.ads.x_2
    ) {
    }

    override fun onAdEnd(
        ad: com.vungle.ads.x_2
    ) {
    }

    override fun onAdFailedToLoad(
        placement: com.vungle.ads.x_2,
        error: com.vungle.ads.b2_2
    ) {
        // The Vungle error is translated before the listener check, so it is built even when no
        // listener exists.
        val translated = VungleMediationAdapter.getAdError(error)
        translated.toString()
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdFailedToLoad(adapter, translated)
        }
    }

    override fun onAdFailedToPlay(
        placement: com.vungle.ads.x_2,
        error: com.vungle.ads.b2_2
    ) {
        val translated = VungleMediationAdapter.getAdError(error)
        translated.toString()
    }

    override fun onAdLeftApplication(
        ad: com.vungle.ads.x_2
    ) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            VungleInterstitialAdapter.j(adapter).onAdLeftApplication(adapter)
        }
    }

    companion object {
        /**
         * A track is added only when no collected entry has an a equal to its own, as
         * stream.StreamInfo defines equality.
         */
        @JvmStatic
        fun addUniqueTrack(outputList: ArrayList<Any>, track: stream.Filter) {
            // A linear scan over every collected entry, so adding n tracks one by one costs on the
            // order of n squared comparisons.
            for (obj in outputList) {
                val existing = obj as stream.Filter
                if (existing.info == track.info) {
                    return
                }
            }
            outputList.add(track)
        }

        @JvmStatic
        fun mediaTypeCode(mediaRecord: MediaData): Int {
            // Maps ordinal n to n + 1, so codes run 1 to 4 in MediaType's declaration order.
            // Elsewhere, code 1 is paired with the AUDIO group and code 2 with the VIDEO group.
            return when (mediaRecord.type.ordinal) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                else -> throw IncompatibleClassChangeError()
            }
        }

        /**
         * Returns 2 whenever the variant has a resolution or a frame rate. Otherwise the codec rule
         * below also gives 1 for a list in which no codec is recognised. Failing that, an f group
         * alone gives 2, a g group alone gives 1, and anything else falls back to 2.
         */
        @JvmStatic
        fun classifyVariant(groupRecord: PlaylistData): Int {
            val attributes = groupRecord.streamInfo
            if (!attributes.hasResolution() && !attributes.hasFrameRate()) {
                val codecIds = if (attributes.hasCodecs()) attributes.codecs else null
                // A missing or empty codec list skips the codec rule and goes straight to the
                // group rule.
                if (codecIds != null && !codecIds.isEmpty()) {
                    // Type 1 when every recognized codec passes the first codec check.
                    var allMatch = true
                    for (id in codecIds) {
                        // Codec ids are looked up untrimmed here, unlike in filterCodecs.
                        val mime = MimeTypes.getMediaMimeType(id as String)
                        if (mime != null && !com.bumptech.glide.d_2.f0(mime)) {
                            allMatch = false
                            break
                        }
                    }
                    if (allMatch) {
                        return 1
                    }
                }
                val hasSecondGroup = attributes.hasVideo()
                val hasFirstGroup = attributes.audio != null
                // Example: audio group aud with no video group gives 2, video group vid with no
                // audio group gives 1, and both or neither fall through to 2.
                if (hasFirstGroup && !hasSecondGroup) {
                    return 2
                }
                if (hasSecondGroup && !hasFirstGroup) {
                    return 1
                }
            }
            return 2
        }

        /**
         * Put the entries whose codecs all start with one of [prefixes] first.
         *
         * Entries that fail neither check of theirs and carry a nonzero type are appended after
         * the matching ones; other entries with a non-matching codec are left out. When no entry
         * matches, [playlistEntries] is returned unchanged.
         */
        @JvmStatic
        fun filterExcludedPrefixes(
            playlistEntries: ArrayList<*>,
            prefixes: ArrayList<*>
        ): List<*> {
            val kept = ArrayList<Any>(playlistEntries.size)
            val filler = ArrayList<Any>(playlistEntries.size)
            for (obj in playlistEntries) {
                val track = obj as stream.Filter
                if (!track.isAudio() && !track.isVideo() && track.type != 0) {
                    filler.add(track)
                    continue
                }
                var allMatched = true
                // The codec string is split on commas, and each part needs a matching prefix. With
                // prefixes avc1 and mp4a, avc1.64001f,mp4a.40.2 is kept and avc1.64001f,ec-3 is
                // not.
                for (codec in Arrays.asList(*Pattern.compile(",").split(track.info.codecs))) {
                    var matched = false
                    for (prefix in prefixes as ArrayList<String>) {
                        if (codec.startsWith(prefix)) {
                            matched = true
                            break
                        }
                    }
                    if (!matched) {
                        allMatched = false
                        break
                    }
                }
                if (allMatched) {
                    kept.add(track)
                }
            }
            // Filler entries are appended only when at least one entry matched. Otherwise the
            // untouched input, which still holds them in their first positions, is returned.
            return if (kept.size > 0) {
                kept.addAll(filler)
                kept
            } else {
                playlistEntries
            }
        }

        /**
         * Slot 0 holds the AUDIO group or "". Slot 1 holds the VIDEO group when one exists, otherwise
         * "". Slots 2 and 3 hold the SUBTITLES and CLOSED-CAPTIONS groups, with
         * "" for null.
         */
        @JvmStatic
        fun getCodecArray(attributes: StreamInfo): Array<String?> {
            val videoCodec = attributes.audio
            val videoRange = if (!attributes.hasVideo()) "" else attributes.video
            val audioRange = attributes.subtitles ?: ""
            val textRange = attributes.closedCaptions ?: ""
            return arrayOf(videoCodec ?: "", videoRange, audioRange, textRange)
        }

        @JvmStatic
        fun joinCsv(values: List<*>?): String {
            // Null and empty lists are treated alike. Values are trimmed and joined with bare
            // commas, so " avc1 " and "mp4a" give avc1,mp4a.
            if (values == null || values.isEmpty()) {
                return ""
            }
            val builder = StringBuilder(128)
            for (obj in values as List<String>) {
                if (builder.length > 0) {
                    builder.append(",")
                }
                builder.append(obj.trim())
            }
            return builder.toString()
        }

        /**
         * Validate a parsed playlist and collect every rule it breaks.
         *
         * @param masterPlaylist the playlist to validate
         * @param options the parsing options; their flag lifts the negative-duration check
         * @return a validation result holding all recorded errors
         */
        @JvmStatic
        fun validatePlaylist(
            masterPlaylist: Playlist,
            options: ParsingMode
        ): AdBridge {
            // A set, so an error found on several entries is stored once. For example, two
            // variants without a URI yield a single PLAYLIST_DATA_WITHOUT_URI.
            val ruleIds = HashSet<Any>()
            if (masterPlaylist.compatibilityVersion < 1) {
                ruleIds.add(PlaylistError.COMPATIBILITY_TOO_LOW)
            }
            // Exactly one of the master and media playlists must be present. Either violation is
            // recorded, and checking then continues.
            if (!masterPlaylist.hasMasterPlaylist() && !masterPlaylist.hasMediaPlaylist()) {
                ruleIds.add(PlaylistError.NO_MASTER_OR_MEDIA)
            } else if (masterPlaylist.hasMasterPlaylist() && masterPlaylist.hasMediaPlaylist()) {
                ruleIds.add(PlaylistError.BOTH_MASTER_AND_MEDIA)
            }
            val isMasterPlaylist = masterPlaylist.hasMasterPlaylist()
            // This playlist-level flag governs both the master checks and the media checks further
            // on.
            val isExtendedMaster = masterPlaylist.isExtended
            if (isMasterPlaylist) {
                if (!isExtendedMaster) {
                    ruleIds.add(PlaylistError.MASTER_NOT_EXTENDED)
                }
                val primaryPlaylist = masterPlaylist.masterPlaylist
                for (obj in primaryPlaylist.playlists) {
                    val variant = obj as PlaylistData
                    val baseUri = variant.uri
                    if (baseUri == null || baseUri.isEmpty()) {
                        ruleIds.add(PlaylistError.PLAYLIST_DATA_WITHOUT_URI)
                    }
                    val attributes = variant.streamInfo
                    if (attributes.bandwidth == -1) {
                        ruleIds.add(PlaylistError.STREAM_INFO_WITH_NO_BANDWIDTH)
                    }
                    // An average bandwidth of -1 is accepted and only values below it are flagged,
                    // whereas bandwidth is flagged only when it is exactly -1.
                    if (attributes.averageBandwidth < -1) {
                        ruleIds.add(PlaylistError.STREAM_INFO_WITH_INVALID_AVERAGE_BANDWIDTH)
                    }
                }
                for (obj in primaryPlaylist.iFramePlaylists) {
                    val iFrame = obj as IFrameStreamInfo
                    val iframeUri = iFrame.uri
                    if (iframeUri == null || iframeUri.isEmpty()) {
                        ruleIds.add(PlaylistError.I_FRAME_STREAM_WITHOUT_URI)
                    }
                    if (iFrame.bandwidth == -1) {
                        ruleIds.add(PlaylistError.I_FRAME_STREAM_WITH_NO_BANDWIDTH)
                    }
                    if (iFrame.averageBandwidth < -1) {
                        ruleIds.add(PlaylistError.I_FRAME_STREAM_WITH_INVALID_AVERAGE_BANDWIDTH)
                    }
                }
                for (obj in primaryPlaylist.mediaData) {
                    val mediaRecord = obj as MediaData
                    if (mediaRecord.type == null) {
                        ruleIds.add(PlaylistError.MEDIA_DATA_WITHOUT_TYPE)
                    }
                    if (mediaRecord.groupId == null) {
                        ruleIds.add(PlaylistError.MEDIA_DATA_WITHOUT_GROUP_ID)
                    }
                    if (mediaRecord.name == null) {
                        ruleIds.add(PlaylistError.MEDIA_DATA_WITHOUT_NAME)
                    }
                    val closedCaptions = MediaType.CLOSED_CAPTIONS
                    val assignedId = mediaRecord.inStreamId
                    val mediaKind = mediaRecord.type
                    // Closed-caption renditions must carry an in-stream id and no URI. Any other
                    // type must not carry one.
                    if (mediaKind == closedCaptions) {
                        if (mediaRecord.hasUri()) {
                            ruleIds.add(PlaylistError.CLOSE_CAPTIONS_WITH_URI)
                        }
                        if (assignedId == null) {
                            ruleIds.add(PlaylistError.CLOSE_CAPTIONS_WITHOUT_IN_STREAM_ID)
                        }
                    } else if (mediaKind != closedCaptions && assignedId != null) {
                        ruleIds.add(PlaylistError.IN_STREAM_ID_WITHOUT_CLOSE_CAPTIONS)
                    }
                    // Default without auto-select is flagged, and forced is allowed only on
                    // SUBTITLES.
                    if (mediaRecord.isDefault && !mediaRecord.isAutoSelect) {
                        ruleIds.add(PlaylistError.DEFAULT_WITHOUT_AUTO_SELECT)
                    }
                    if (mediaKind != MediaType.SUBTITLES && mediaRecord.isForced) {
                        ruleIds.add(PlaylistError.FORCED_WITHOUT_SUBTITLES)
                    }
                }
            }
            if (masterPlaylist.hasMediaPlaylist()) {
                val mediaPlaylist = masterPlaylist.mediaPlaylist
                // The start-time check and the track-info check apply only to an extended
                // playlist. A missing segment URI is flagged either way.
                if (isExtendedMaster) {
                    val startTiming = mediaPlaylist.startData
                    // A start tag with a NaN offset is flagged, while a playlist with no start tag
                    // passes.
                    if (startTiming != null && java.lang.Float.isNaN(startTiming.timeOffset)) {
                        ruleIds.add(PlaylistError.START_DATA_WITHOUT_TIME_OFFSET)
                    }
                }
                for (obj in mediaPlaylist.tracks) {
                    val segment = obj as TrackData
                    val segmentKey = segment.uri
                    if (segmentKey == null || segmentKey.isEmpty()) {
                        ruleIds.add(PlaylistError.TRACK_DATA_WITHOUT_URI)
                    }
                    val segmentExtra = segment.trackInfo
                    if (isExtendedMaster && segmentExtra == null) {
                        ruleIds.add(PlaylistError.EXTENDED_TRACK_DATA_WITHOUT_TRACK_INFO)
                    }
                    val encryption = segment.encryptionData
                    if (encryption != null) {
                        val encryptionMethod = encryption.method
                        if (encryptionMethod == null) {
                            ruleIds.add(PlaylistError.ENCRYPTION_DATA_WITHOUT_METHOD)
                        }
                    }
                    // allowNegativeNumbers skips the negative-duration check. A duration of zero
                    // passes.
                    if (segmentExtra != null && !options.allowNegativeNumbers) {
                        val duration = segmentExtra.duration
                        if (duration < 0.0f) {
                            ruleIds.add(PlaylistError.TRACK_INFO_WITH_NEGATIVE_DURATION)
                        }
                    }
                }
            }
            // Passes through the HashSet constructor, giving a kind 24 instance whose toString
            // reports valid when the set is empty.
            return AdBridge(ruleIds)
        }
    }

    override fun toString(): String {
        return when (kind) {
            24 -> {
                // Example: with no errors this prints (PlayListValidation valid=true errors=[]).
                // Only the HashSet constructor sets kind 24, and every other kind falls back to
                // Object's toString.
                val set = delegate as Set<*>
                "(PlayListValidation valid=${set.isEmpty()} errors=$set)"
            }
            else -> super.toString()
        }
    }
}
