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
import com.vungle.mediation.VungleInterstitialAdapter
import java.io.IOException
import java.lang.reflect.Field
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
import kotlin.coroutines.coroutineContext

/**
 * Shared implementation of several callbacks and helpers; [kind] selects the role an instance plays.
 */
class AdBridge :
    m_2,
    t0.u_2,
    p0.a_2,
    p2.c_2,
    SuccessContinuation<xa.a_2?, Void?>,
    callbacks2.SizeListener,
    app.dash.ManifestListener,
    app.download3.DownloadControl,
    r2.i<r2.k_2>,
    s6.c_2,
    com.vungle.ads.w_2,
    s3.d_2,
    td.b_2<Any?>,
    PAGInterstitialAdInteractionListener,
    PAGRewardedAdInteractionListener,
    app.main.ActivityProvider,
    p6.b_2 {
    @JvmField
    val kind: Int

    @JvmField
    var delegate: Any? = null

    constructor(kind: Int, tag: Boolean) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * The set is wrapped, not copied. Later changes to the passed set show through, but nothing
     * can modify it through delegate.
     */
    constructor(delegate: HashSet<*>) {
        this.kind = 24
        this.delegate = Collections.unmodifiableSet(delegate)
    }

    constructor(delegate: View) {
        this.kind = 18
        // API 30 and above use t0.b0_2 with d set to the view; older releases use TaggedHolder.
        this.delegate = if (Build.VERSION.SDK_INT >= 30) {
            t0.b0_2(delegate, 13).also { it.d = delegate }
        } else {
            app.bookmarks.TaggedHolder(delegate, 13)
        }
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 6, 11 and 21 get a specific delegate. Every other kind passed here gets
        // p6.a_2(14).
        when (kind) {
            6 -> {
                // The lookup can return null, in which case isNetworkConnected fails inside its
                // try and reports false.
                delegate = a5.App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            }

            11 -> {
                delegate = CopyOnWriteArrayList<Any>()
            }

            21 -> {
                delegate = if (Build.VERSION.SDK_INT >= 26) {
                    u0.k_2(this)
                } else {
                    u0.j_2(this)
                }
            }

            else -> {
                delegate = p6.a_2(14)
            }
        }
    }

    constructor(context: Context, listener: GestureDetector.OnGestureListener) {
        this.kind = 17
        this.delegate = GestureDetector(context, listener, null)
    }

    constructor(delegate: Field) {
        this.kind = 29
        this.delegate = delegate
        // Access checks are switched off once here, so later reads and writes through the field
        // reach non-public members.
        delegate.isAccessible = true
    }

    constructor(context: Context, uri: Uri) {
        this.kind = 2
        // This is null when no provider matches; p and close both allow for that. With an unstable
        // client, a provider crash surfaces as RemoteException rather than taking this process
        // down.
        this.delegate = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    fun E(focus: Int): u0.i? = null

    fun y(virtualViewId: Int): u0.i? = null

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
        // Valid only for kind 6. A wrong delegate or a lookup error is logged and treated as not
        // connected. Types 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE.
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
        val transport = (delegate as ib.b_2).get() as z7.e_2
        val encoding = z7.b_2("json")
        val transformer = lk.ActionRunner(this, 20)
        val publisher = transport as c8.s_2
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
        playlist: vg.g_2,
        codecPrefixes: ArrayList<*>?
    ): List<*> {
        // Variant entries are added before media-group entries. addMediaGroupTrack skips any URL
        // already collected, so swapping the loops changes which entry a shared URL keeps.
        try {
            val base = URL(source)
            val entries = ArrayList<Any>(16)
            val result: List<*> = entries

            val variants = playlist.a_5 as List<vg.o_2>
            for (variant in variants) {
                addVariantTracks(base, variant, playlist, entries)
            }

            val mediaTracks = playlist.c as List<vg.i>
            for (track in mediaTracks) {
                addMediaGroupTrack(base, track, playlist, entries)
            }

            // result and entries are the same list. With no prefixes it is returned as built;
            // otherwise filterExcludedPrefixes may return a different list.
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
        segmentBundle: vg.j_2,
        initialCount: Int
    ): List<*> {
        return try {
            buildSegments(URL(source), segmentBundle, initialCount)
        } catch (error: MalformedURLException) {
            app.analytics.AnalyticsReporter.logError(error)
            Collections.emptyList<Any>()
        }
    }

    /**
     * Reads up to initialCount segments, never more than the list holds. A zero or negative count
     * yields an empty list. Init-segment entries are always added; only the segment entries that
     * follow are checked against seen.
     */
    fun buildSegments(target: URL, segmentBundle: vg.j_2, initialCount: Int): ArrayList<*> {
        val count = Math.min(initialCount, segmentBundle.a_5.size)
        val entries = ArrayList<Any>(segmentBundle.a_5.size + 1)
        val seen = HashSet<Any>(segmentBundle.a_5.size + 1)
        for (index in 0 until count) {
            val segment = segmentBundle.a_5[index] as vg.k_2
            val isInitSegment = app.util.ContextUtils.needsGroupHeader(index, segmentBundle.a_5)
            val pool = delegate as g0.BoundedPool
            if (isInitSegment) {
                val href = pool.H(target, segment.a.a)
                val block = sg.h_2(true, href, segment.f, false, -1L)
                seen.add(com.bumptech.glide.d_2.S(href))
                entries.add(block)
            }

            val href = pool.H(target, segment.b)
            val rangeBytes = segment.c
            // segment.c.a is scaled by micros per second, so 4.5 becomes 4_500_000. Without c the
            // value is -1.
            val duration = if (rangeBytes != null) {
                (rangeBytes.a * TimeUnit.SECONDS.toMicros(1).toFloat()).toLong()
            } else {
                -1L
            }
            val block = sg.h_2(false, href, segment.f, segment.g, duration)

            // A repeat whose earlier copy is not the last entry is dropped. Only a repeat of the
            // tail is merged into it.
            if (seen.add(com.bumptech.glide.d_2.S(href))) {
                entries.add(block)
            } else {
                // A repeated URI replaces the previous entry and takes over its positive duration.
                val tail = if (entries.size > 0) ka.Strings.g(1, entries) else null
                val previous = tail as sg.h_2?
                if (previous != null && com.bumptech.glide.d_2.S(previous.b) == com.bumptech.glide.d_2.S(href)) {
                    val previousTail = if (entries.size > 0) ka.Strings.g(1, entries) else null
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
     * Width and height are set only for VIDEO renditions where attributes.f() holds. fps is the
     * ceiling of attributes.e, so 29.97 becomes 30. Otherwise each is -1.
     */
    fun buildTrackInfo(base: URL, groupRecord: vg.o_2, mediaRecord: vg.i): sg.Filter {
        var trackFormatStr = ""

        val attributes = groupRecord.b
        val isVideo = mediaRecord.a_5 == vg.m_2.VIDEO
        val hasResolution = isVideo && attributes.f()
        val width = if (hasResolution) attributes.d.a else -1
        val height = if (hasResolution) attributes.d.b else -1
        val fps = if (isVideo) {
            if (attributes.b()) {
                Math.ceil(attributes.e.toDouble()).toInt()
            } else {
                -1
            }
        } else {
            -1
        }
        val codecIds = attributes.c

        // Without a URI on the rendition, all codecs are joined. With one, type 1 keeps codecs
        // passing f0 and type 2 keeps those passing k0, unknown codecs included in both. Types 3
        // and 4 get an empty string.
        if (attributes.h()) {
            if (!mediaRecord.a()) {
                trackFormatStr = joinCsv(codecIds)
            } else {
                when (mediaTypeCode(mediaRecord)) {
                    1 -> {
                        val codecs: List<*> = if (attributes.h()) {
                            filterCodecs(codecIds, wants = true)
                        } else {
                            Collections.emptyList<Any>()
                        }
                        trackFormatStr = joinCsv(codecs)
                    }
                    2 -> {
                        val codecs: List<*> = if (attributes.h()) {
                            filterCodecs(codecIds, wants = false)
                        } else {
                            Collections.emptyList<Any>()
                        }
                        trackFormatStr = joinCsv(codecs)
                    }
                }
            }
        }

        val codecFields = getCodecArray(attributes)
        // The rendition's own URI wins over the variant's.
        val streamUrl = if (mediaRecord.a()) mediaRecord.b else groupRecord.a
        val resolvedStreamUrl = (delegate as g0.BoundedPool).H(base, streamUrl)
        val baseStreamInfo = sg.StreamInfo(
            mediaRecord.f,
            attributes.a,
            mediaRecord.c,
            trackFormatStr,
            resolvedStreamUrl
        )

        val mediaType = mediaTypeCode(mediaRecord)
        // True when one codec passes the first check and one codec (unknown ones included) passes the second.
        var matchesBoth = false
        if (attributes.h()) {
            val matchesFirst = (codecIds as List<String>).any { codec ->
                val mime = u1.j0_2.e(codec.trim())
                mime == null || com.bumptech.glide.d_2.f0(mime)
            }
            if (matchesFirst && attributes.h()) {
                matchesBoth = codecIds.any { codec ->
                    val mime = u1.j0_2.e(codec.trim())
                    mime == null || com.bumptech.glide.d_2.k0(mime)
                }
            }
        }
        val trackLabel = mediaRecord.d ?: "und"
        return sg.Filter(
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
     * Only renditions with their own URI get an entry here. It returns early when any collected
     * entry already holds the same resolved URL.
     */
    fun addMediaGroupTrack(
        base: URL,
        mediaRecord: vg.i,
        groupRecord: vg.g_2,
        outputList: ArrayList<Any>
    ) {
        val subRecord = mediaRecord
        if (subRecord.a()) {
            val pool = delegate as g0.BoundedPool
            val targetUrl = pool.H(base, subRecord.b)

            for (obj in outputList) {
                val existing = obj as sg.Filter
                if (existing.a.e == targetUrl) {
                    return
                }
            }

            val groupType = mediaTypeCode(subRecord)
            val matchType = mediaTypeCode(subRecord)
            var codecSpec = ""
            var matchedVariant: vg.o_2? = null

            // The first variant whose group id matches wins. Type 1 compares with attributes.f and
            // type 2 with attributes.g. Other types never match, and their codec string stays
            // empty.
            for (obj in groupRecord.a_5) {
                val variant = obj as vg.o_2
                val attributes = variant.b
                if ((matchType == 1 && subRecord.c == attributes.f) ||
                    (matchType == 2 && subRecord.c == attributes.g)
                ) {
                    matchedVariant = variant
                    break
                }
            }

            val matchedAttributes = matchedVariant?.b
            if (matchedAttributes != null && matchedAttributes.h()) {
                codecSpec = if (!subRecord.a()) {
                    joinCsv(matchedAttributes.c)
                } else {
                    val codecIds = matchedAttributes.c
                    when (mediaTypeCode(subRecord)) {
                        1 -> {
                            // Unlike filterCodecs, codecs the lookup does not recognise are
                            // dropped here, not kept.
                            val codecs: List<*> = if (matchedAttributes.h()) {
                                val kept = ArrayList<Any>(4)
                                for (codec in codecIds as List<String>) {
                                    val candidate = codec.trim()
                                    val mime = u1.j0_2.e(candidate)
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
                            val codecs: List<*> = if (matchedAttributes.h()) {
                                val kept = ArrayList<Any>(4)
                                for (codec in codecIds as List<String>) {
                                    val candidate = codec.trim()
                                    val mime = u1.j0_2.e(candidate)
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

            // The group id goes into the slot for this rendition's type, leaving the other three
            // empty.
            val codecFields = arrayOf(
                if (groupType == 1) subRecord.c else "",
                if (groupType == 2) subRecord.c else "",
                if (groupType == 3) subRecord.c else "",
                if (groupType == 4) subRecord.c else ""
            )

            val referenceUrl = pool.H(base, subRecord.b)
            val streamInfo = sg.StreamInfo(subRecord.f, -1, subRecord.c, codecSpec, referenceUrl)
            val trackLabel = subRecord.d

            val newTrack = sg.Filter(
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

    /**
     * Pairs the variant with every rendition of its classified type whose group id matches. When
     * none does, one entry is built from the variant alone.
     */
    fun addVariantTracks(
        base: URL,
        groupRecord: vg.o_2,
        playlist: vg.g_2,
        outputList: ArrayList<Any>
    ) {
        val primaryMediaType = classifyVariant(groupRecord)
        var foundMatch = false
        val attributes = groupRecord.b

        if (primaryMediaType == 2 && attributes.g()) {
            for (obj in playlist.c) {
                val mediaRecord = obj as vg.i
                if (mediaTypeCode(mediaRecord) == 2 &&
                    mediaRecord.c == attributes.g
                ) {
                    addUniqueTrack(outputList, buildTrackInfo(base, groupRecord, mediaRecord))
                    foundMatch = true
                }
            }
        }

        if (primaryMediaType == 1 && attributes.f != null) {
            for (obj in playlist.c) {
                val mediaRecord = obj as vg.i
                if (mediaTypeCode(mediaRecord) == 1 &&
                    mediaRecord.c == attributes.f
                ) {
                    addUniqueTrack(outputList, buildTrackInfo(base, groupRecord, mediaRecord))
                    foundMatch = true
                }
            }
        }

        // The substitute is the first type-1 rendition without a URI in group f. It supplies f and
        // d, otherwise "" and "und" are used, and its presence sets the flag argument.
        if (!foundMatch) {
            val needsSubstitute = attributes.f != null
            val substituteRecord: vg.i? = if (needsSubstitute) {
                playlist.c.firstOrNull { mediaRaw ->
                    val rec = mediaRaw as vg.i
                    mediaTypeCode(rec) == 1 && !rec.a() &&
                        rec.c == attributes.f
                } as vg.i?
            } else {
                null
            }

            var fallbackWidth = -1
            var fallbackHeight = -1
            var bandwidth = -1

            if (attributes.f()) {
                fallbackWidth = attributes.d.a
            }
            if (attributes.f()) {
                fallbackHeight = attributes.d.b
            }
            if (attributes.b()) {
                // Same rounding as fps in buildTrackInfo: 23.976 becomes 24.
                bandwidth = Math.ceil(attributes.e.toDouble()).toInt()
            }

            val fallbackLabel = if (substituteRecord != null) substituteRecord.f else ""
            val defaultAudio = if (substituteRecord != null) substituteRecord.d else "und"
            val formatStr = joinCsv(attributes.c)
            val codecs = getCodecArray(attributes)

            val resolvedUrl = (delegate as g0.BoundedPool).H(base, groupRecord.a)
            val streamInfo = sg.StreamInfo(fallbackLabel, attributes.a, "", formatStr, resolvedUrl)
            val variantType = classifyVariant(groupRecord)
            val isSubstitute = substituteRecord != null

            val track = sg.Filter(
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
            val candidate = obj.trim()
            val mime = u1.j0_2.e(candidate)
            if (mime == null || (if (wants) com.bumptech.glide.d_2.f0(mime) else com.bumptech.glide.d_2.k0(mime))) {
                filtered.add(candidate)
            }
        }
        return filtered
    }

    override fun isReady(): Boolean = (delegate as app.download3.MultiFileDownloadTask).n.j()

    override fun isBuffering(): Boolean =
        ((delegate as app.download3.MultiFileDownloadTask).n.b as AtomicBoolean).get()

    override fun createSession(): Any {
        val proxy = delegate as a3.b_2
        return v5.i(proxy.c as o6.g_2, proxy.d as h.TaskCallback)
    }

    override fun then(result: xa.a_2?): Task<Void?> {
        // A null result completes at once without touching delegate.
        return if (result == null) {
            Tasks.forResult(null)
        } else {
            val helper = delegate as app.core2.PendingRequestQueue
            pa.m_2.a(helper.c as pa.m_2)
            val transport = helper.c as pa.m_2
            transport.m.k(null, transport.e.a)
            transport.q.trySetResult(null)
            Tasks.forResult(null)
        }
    }

    override fun getCount(): Int =
        ((delegate as app.download3.MultiFileDownloadTask).n.c as pj.c_2).m()

    fun handleServiceWorkerRequest(request: WebResourceRequest) {
        // The hostname is logged only when the tracker is enabled, with www and other prefixes
        // stripped and the result truncated. The request is posted to BackgroundRunner either way.
        val urlString = request.url.toString()
        if (app.analytics2.Analytics.tracker.isEnabled) {
            val bundle = Bundle()
            val stripped = ii.HostPrefixStripper.stripPrefixes(
                ii.HostPrefixStripper.stripWwwPrefixes(urlString),
                ii.HostPrefixStripper.wwwPrefixes
            )
            bundle.putString("hostname", app.analytics.AnalyticsReporter.truncate(stripped))
            app.analytics2.Analytics.logEvent(bundle, "service_worker_page_hostname")
        }
        val requestBundle = jg.Request(request)
        app.core.BackgroundRunner.b(g2.e_2(22, this, requestBundle))
    }

    override fun p(data: Uri, columns: Array<String>, args: Array<String>): Cursor? {
        val client = delegate as ContentProviderClient? ?: return null
        return try {
            // args fill the single ? placeholder. A RemoteException yields null, as a missing
            // client does.
            client.query(data, columns, "query = ?", args, null, null)
        } catch (e: RemoteException) {
            null
        }
    }

    /**
     * Adds the listener's two counters into the delegate's totals before waking threads waiting on
     * listener.o. notifyAll requires holding that monitor. When listener.j is 2, the delegate's o
     * is also called with f().
     */
    override fun q(listener: s6.e_2) {
        val spread = delegate as s6.p_2
        spread.c.addAndGet(listener.c.get())
        val spreadAgain = delegate as s6.p_2
        spreadAgain.d.addAndGet(listener.d.get())
        synchronized(listener.o) {
            (listener.o as java.lang.Object).notifyAll()
        }
        if (listener.j.get() == 2) {
            val required = delegate as s6.p_2
            required.o.b(required.f(), null)
        }
    }

    override fun release() {
        (delegate as app.download3.MultiFileDownloadTask).n.r()
    }

    override fun seekTo(durationUs: Long) {
        (delegate as app.download3.MultiFileDownloadTask).n.a(durationUs)
    }

    /**
     * Width is capped at the height: 1920x1080 is passed on as 1080x1080, while 720x1280 passes
     * unchanged.
     */
    override fun onSizeChanged(width: Int, height: Int) {
        val listener = delegate as callbacks2.SizeListener
        listener.onSizeChanged(Math.min(width, height), height)
    }

    override fun close() {
        val client = delegate as ContentProviderClient?
        client?.release()
    }

    /**
     * Behaves as a single event at time 0. c returns index 0 for times before it and -1 from then
     * on, and k yields the delegate list from time 0 onward.
     */
    override fun c(timeUs: Long): Int = if (timeUs < 0L) 0 else -1

    override fun g(index: Int): Long {
        x1.a_2.d(index == 0)
        return 0L
    }

    override fun k(timeUs: Long): List<*>? {
        return if (timeUs >= 0L) delegate as List<*>? else Collections.emptyList<Any>()
    }

    override fun n(): Int = 1

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached; getActivity
     * below returns null instead.
     */
    override fun getSupportActivity(): androidx.fragment.app.b0_2 {
        return (delegate as app.main.MainViewFragment).requireActivity()
    }

    override fun getDialogActivity(): androidx.fragment.app.b0_2 {
        return (delegate as app.main.MainViewFragment).requireActivity()
    }

    override fun getLifecycle2(): androidx.lifecycle.o_2 {
        return (delegate as app.main.MainViewFragment).requireActivity().lifecycle
    }

    override fun getActivity(): androidx.fragment.app.b0_2? {
        return (delegate as app.main.MainViewFragment).activity
    }

    override fun i(
        loadable: r2.k_2,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        released: Boolean
    ) {
    }

    override fun m(
        loadable: r2.k_2,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long
    ) {
        // s2.b_2.c is read under the lock s2.b_2.b. When it is false, the operation fails with an
        // IOException wrapping ConcurrentModificationException instead of completing.
        val cancelledInstance = delegate as e2.d_2
        var networkClient: Boolean

        val lock = s2.b_2.b
        synchronized(lock) {
            networkClient = s2.b_2.c
        }

        if (!networkClient) {
            val exception = IOException(ConcurrentModificationException())
            cancelledInstance.a.x(exception)
        } else {
            cancelledInstance.b()
        }
    }

    override fun u(
        loadable: r2.k_2,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): c4.f_2 {
        // Every error is reported to the operation, and the same r2.n_2.e is returned whatever
        // errorCount is.
        val operation = delegate as e2.d_2
        operation.a.x(error)
        return r2.n_2.e
    }

    override fun w(view: View, windows: t0.c2_2): t0.c2_2 {
        return when (kind) {
            1 -> {
                val insets = windows.a()
                val sheet = delegate as o9.j_2
                sheet.m = insets
                sheet.n = windows.b()
                sheet.o = windows.c()
                sheet.g()
                windows
            }
            else -> {
                val bar = delegate as AppBarLayout
                val current = t0.w0_2.a
                val extractedInsets = if (bar.fitsSystemWindows) windows else null
                // Insets are kept only when fitsSystemWindows holds. Comparing first means layout
                // is requested only on an actual change. Drawing stays off unless both u and a
                // positive topInset exist.
                if (!Objects.equals(bar.g, extractedInsets)) {
                    bar.g = extractedInsets
                    val shadow = bar.u
                    val topInset = bar.topInset
                    val shouldDraw = !(shadow != null && topInset > 0)
                    bar.setWillNotDraw(shouldDraw)
                    bar.requestLayout()
                }
                windows
            }
        }
    }

    override fun onError(
        request: jg.Request,
        error: app.dash.PlaybackError
    ) {
        val tracker = pj.c_2.C
        val url = request.a

        val errorMessage = Objects.toString(error)

        // 0 maps to 2010 and 1 to 2004. 2 maps to 2002 when b is 404 and to 2004 otherwise. Any
        // further constant throws.
        val mappedCode = when (x.IntFlags.e(error.a)) {
            0 -> 2010
            1 -> 2004
            2 -> if (error.b == 404) 2002 else 2004
            else -> throw IncompatibleClassChangeError()
        }

        val player = delegate as pj.c_2
        player.z(mappedCode)
        player.t()
    }

    override fun onLoadCompleted(
        request: jg.Request,
        result: app.dash.TaskBundle,
        names: app.data.NamePair
    ) {
        val player = delegate as pj.c_2
        // Any exception, including one from AdblockEngine, goes to M, and t runs only on success.
        try {
            val adblockEngine = storage.AdblockEngine.j()
            val securitySignalsInstance = player.h()
            val securitySignals = adblockEngine.c(securitySignalsInstance)
            pj.c_2.D(player, result, securitySignals)
            player.t()
        } catch (error: Exception) {
            player.M(error)
        }
    }

    override suspend fun s(collector: td.c_2<Any?>) {
        val safeCollector = ud.h_2(collector, coroutineContext)
        try {
            (delegate as suspend (td.c_2<Any?>) -> Unit).invoke(safeCollector)
        } finally {
            // j runs in finally, so it follows normal completion, failure and cancellation alike.
            safeCollector.j()
        }
    }

    override fun onAdClicked() {
        // Kind 22 uses u7.h_2; every other kind uses u7.m_2.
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
                    // Opened is reported before the impression.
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
        // Always reads u7.m_2, whatever the kind.
        val callback = (delegate as u7.m_2).e
        callback?.onUserEarnedReward(wrapped)
    }

    override fun onUserEarnedRewardFail(
        errorCode: Int,
        errorMessage: String?
    ) {
        val detail = errorMessage
        android.support.v4.media.session.b_2.u(
            errorCode,
            "Failed to reward user: $detail"
        ).toString()
    }

    override fun onAdClicked(
        ad: com.vungle.ads.x_2
    ) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.j(adapter) != null) {
            // A click is also reported as the ad being opened.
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
         * sg.StreamInfo defines equality.
         */
        @JvmStatic
        fun addUniqueTrack(outputList: ArrayList<Any>, track: sg.Filter) {
            for (obj in outputList) {
                val existing = obj as sg.Filter
                if (existing.a == track.a) {
                    return
                }
            }
            outputList.add(track)
        }

        @JvmStatic
        fun mediaTypeCode(mediaRecord: vg.i): Int {
            return when (mediaRecord.a_5.ordinal) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                else -> throw IncompatibleClassChangeError()
            }
        }

        /**
         * Returns 2 whenever attributes.f() or attributes.b() holds. Otherwise the codec rule
         * below also gives 1 for a list in which no codec is recognised. Failing that, an f group
         * alone gives 2, a g group alone gives 1, and anything else falls back to 2.
         */
        @JvmStatic
        fun classifyVariant(groupRecord: vg.o_2): Int {
            val attributes = groupRecord.b
            if (!attributes.f() && !attributes.b()) {
                val codecIds = attributes.c
                if (codecIds != null && !codecIds.isEmpty()) {
                    // Type 1 when every recognized codec passes the first codec check.
                    var allMatch = true
                    for (id in codecIds) {
                        val mime = u1.j0_2.e(id as String)
                        if (mime != null && !com.bumptech.glide.d_2.f0(mime)) {
                            allMatch = false
                            break
                        }
                    }
                    if (allMatch) {
                        return 1
                    }
                }
                val hasSecondGroup = attributes.g()
                val hasFirstGroup = attributes.f != null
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
                val track = obj as sg.Filter
                if (!track.c() && !track.b() && track.b != 0) {
                    filler.add(track)
                    continue
                }
                var allMatched = true
                // Codecs are split on commas without trimming, so a codec with a leading space
                // matches no prefix; joinCsv output has none. An empty prefix list matches
                // nothing, so the input comes back unchanged.
                for (codec in Arrays.asList(*Pattern.compile(",").split(track.a.d))) {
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
            // Filler entries keep their input order behind the matching ones.
            return if (kept.size > 0) {
                kept.addAll(filler)
                kept
            } else {
                playlistEntries
            }
        }

        /**
         * Slot 0 holds f or "". Slot 1 repeats f unchanged when g() holds and can therefore be
         * null. Slots 2 and 3 hold h and i, with "" for null.
         */
        @JvmStatic
        fun getCodecArray(attributes: vg.y_2): Array<String?> {
            val videoCodec = attributes.f
            val videoRange = if (!attributes.g()) "" else videoCodec
            val audioRange = attributes.h ?: ""
            val textRange = attributes.i ?: ""
            return arrayOf(videoCodec ?: "", videoRange, audioRange, textRange)
        }

        /**
         * Trims each value and joins them with commas: ["avc1.4d401f", " mp4a.40.2"] gives
         * "avc1.4d401f,mp4a.40.2". Null or empty input gives "".
         */
        @JvmStatic
        fun joinCsv(values: List<*>?): String {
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
            masterPlaylist: vg.n_2,
            options: ug.o0_2
        ): AdBridge {
            // A set records each broken rule once, however often it occurs. AdBridge wraps it as
            // kind 24, whose toString reports valid when the set is empty.
            val ruleIds = HashSet<Any>()
            if (masterPlaylist.d < 1) {
                ruleIds.add(ug.p0_2.COMPATIBILITY_TOO_LOW)
            }
            if (!masterPlaylist.a() && !masterPlaylist.b()) {
                ruleIds.add(ug.p0_2.NO_MASTER_OR_MEDIA)
            } else if (masterPlaylist.a() && masterPlaylist.b()) {
                ruleIds.add(ug.p0_2.BOTH_MASTER_AND_MEDIA)
            }
            val isMasterPlaylist = masterPlaylist.a()
            val isExtendedMaster = masterPlaylist.c
            if (isMasterPlaylist) {
                if (!isExtendedMaster) {
                    ruleIds.add(ug.p0_2.MASTER_NOT_EXTENDED)
                }
                val primaryPlaylist = masterPlaylist.a
                for (obj in primaryPlaylist.a_5) {
                    val variant = obj as vg.o_2
                    val baseUri = variant.a
                    if (baseUri == null || baseUri.isEmpty()) {
                        ruleIds.add(ug.p0_2.PLAYLIST_DATA_WITHOUT_URI)
                    }
                    val attributes = variant.b
                    // -1 marks a missing bandwidth. For the average, -1 itself passes and only
                    // lower values are flagged.
                    if (attributes.a == -1) {
                        ruleIds.add(ug.p0_2.STREAM_INFO_WITH_NO_BANDWIDTH)
                    }
                    if (attributes.b < -1) {
                        ruleIds.add(ug.p0_2.STREAM_INFO_WITH_INVALID_AVERAGE_BANDWIDTH)
                    }
                }
                for (obj in primaryPlaylist.b) {
                    val iFrame = obj as vg.e_2
                    val iframeUri = iFrame.g
                    if (iframeUri == null || iframeUri.isEmpty()) {
                        ruleIds.add(ug.p0_2.I_FRAME_STREAM_WITHOUT_URI)
                    }
                    if (iFrame.a == -1) {
                        ruleIds.add(ug.p0_2.I_FRAME_STREAM_WITH_NO_BANDWIDTH)
                    }
                    if (iFrame.b < -1) {
                        ruleIds.add(ug.p0_2.I_FRAME_STREAM_WITH_INVALID_AVERAGE_BANDWIDTH)
                    }
                }
                for (obj in primaryPlaylist.c) {
                    val mediaRecord = obj as vg.i
                    if (mediaRecord.a_5 == null) {
                        ruleIds.add(ug.p0_2.MEDIA_DATA_WITHOUT_TYPE)
                    }
                    if (mediaRecord.c == null) {
                        ruleIds.add(ug.p0_2.MEDIA_DATA_WITHOUT_GROUP_ID)
                    }
                    if (mediaRecord.f == null) {
                        ruleIds.add(ug.p0_2.MEDIA_DATA_WITHOUT_NAME)
                    }
                    val closedCaptions = vg.m_2.CLOSED_CAPTIONS
                    val assignedId = mediaRecord.j
                    val mediaKind = mediaRecord.a_5
                    // Closed-caption renditions must carry j and no URI. Any other type must not
                    // carry j.
                    if (mediaKind == closedCaptions) {
                        if (mediaRecord.a()) {
                            ruleIds.add(ug.p0_2.CLOSE_CAPTIONS_WITH_URI)
                        }
                        if (assignedId == null) {
                            ruleIds.add(ug.p0_2.CLOSE_CAPTIONS_WITHOUT_IN_STREAM_ID)
                        }
                    } else if (mediaKind != closedCaptions && assignedId != null) {
                        ruleIds.add(ug.p0_2.IN_STREAM_ID_WITHOUT_CLOSE_CAPTIONS)
                    }
                    // g without h is flagged, and i is allowed only on SUBTITLES.
                    if (mediaRecord.g && !mediaRecord.h) {
                        ruleIds.add(ug.p0_2.DEFAULT_WITHOUT_AUTO_SELECT)
                    }
                    if (mediaKind != vg.m_2.SUBTITLES && mediaRecord.i) {
                        ruleIds.add(ug.p0_2.FORCED_WITHOUT_SUBTITLES)
                    }
                }
            }
            if (masterPlaylist.b()) {
                val mediaPlaylist = masterPlaylist.b
                // The start-time check and the track-info check apply only when c is set. A
                // missing segment URI is flagged either way.
                if (isExtendedMaster) {
                    val startTiming = mediaPlaylist.g
                    if (startTiming != null && java.lang.Float.isNaN(startTiming.a)) {
                        ruleIds.add(ug.p0_2.START_DATA_WITHOUT_TIME_OFFSET)
                    }
                }
                for (obj in mediaPlaylist.a_5) {
                    val segment = obj as vg.k_2
                    val segmentKey = segment.b
                    if (segmentKey == null || segmentKey.isEmpty()) {
                        ruleIds.add(ug.p0_2.TRACK_DATA_WITHOUT_URI)
                    }
                    val segmentExtra = segment.c
                    if (isExtendedMaster && segmentExtra == null) {
                        ruleIds.add(ug.p0_2.EXTENDED_TRACK_DATA_WITHOUT_TRACK_INFO)
                    }
                    val encryption = segment.d
                    if (encryption != null) {
                        val encryptionMethod = encryption.a
                        if (encryptionMethod == null) {
                            ruleIds.add(ug.p0_2.ENCRYPTION_DATA_WITHOUT_METHOD)
                        }
                    }
                    // options.b skips the negative-duration check. A duration of zero passes.
                    if (segmentExtra != null && !options.b) {
                        val duration = segmentExtra.a
                        if (duration < 0.0f) {
                            ruleIds.add(ug.p0_2.TRACK_INFO_WITH_NEGATIVE_DURATION)
                        }
                    }
                }
            }
            return AdBridge(ruleIds)
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 24 has its own text. Valid means no rule was broken.
            24 -> {
                val set = delegate as Set<*>
                "(PlayListValidation valid=${set.isEmpty()} errors=$set)"
            }
            else -> super.toString()
        }
    }
}
