/*
 * Bundles many unrelated behaviours into one class. The constructor's kind decides what first and
 * second hold, and most methods cast those two fields to the types they need, so a method works
 * only on an instance built for it. Kind 18 keeps a circular chain of groups, reached from a head
 * entry in first, plus a key-to-group map in second; insert, get, evictLast and toString must keep
 * both in step. Kind 20 pairs an LRU cache of hex digests with a thread-safe pool that
 * computeHexDigest draws from. Other kinds wrap a Room work database, a download with a failure
 * flag, a data source factory, a manifest parser, stack trace filters, a flow with an error
 * handler, and thumbnail and menu objects.
 */
package app.core2

import android.content.Context
import android.database.Cursor
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal

import androidx.core.util.Pools
import androidx.media3.common.StreamKey
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.offline.FilterableManifest
import androidx.media3.exoplayer.upstream.ParsingLoadable
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.work.impl.WorkDatabase_Impl

import app.download3.DownloadControl

import ui.mainmenu.MainMenuController

import com.bumptech.glide.load.Key
import com.bumptech.glide.util.LruCache
import com.bumptech.glide.util.Util
import com.bumptech.glide.util.pool.FactoryPools

import app.media2.MediaFormatException

import http.Request

import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean

import callbacks2.SizeListener

import app.media5.PlaybackInfo

import mediautil.MediaExtensions

import text.FileNames

import notify.StackTraceFilter

import promo.PromoRepository

import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity
import valnonix.apps.vd.activity.internal.mainmenu.MainMenuDrawerAdapter

import app.media3.MuxInput
import app.media3.Muxer

import app.model2.LongPair

import app.files.CurrentUrlSupplier
import app.files.OwnerKeyPair

import app.fetch.ResourceLoader
import app.fetch.RuleChain

import pj.ActiveDownload

import app.media6.MultiRoleHolder
import app.media6.ThumbnailContext

import app.util3.CommonUtils

import com.google.common.collect.ImmutableList

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * Shared implementation whose behaviour is selected by [kind].
 */
class MultiTypeHelper(
  @JvmField val kind: Int,
  @JvmField var first: Any?,
  @JvmField var second: Any?,
) : ParsingLoadable.Parser<Any>, DownloadControl, Flow<Any?>, PromoRepository, StackTraceFilter, DataSource.Factory {

  /**
   * Takes second before first, so callers pass the arguments in the opposite order to the primary
   * constructor; flag is ignored.
   */
  constructor(kind: Int, second: Any?, first: Any?, flag: Boolean) : this(kind, first, second)

  /**
   * flag is ignored; both fields start null and must be set before any method that casts them
   * runs.
   */
  constructor(kind: Int, flag: Boolean) : this(kind, null, null)

  constructor(second: Any?, kind: Int) : this(kind, null, second)

  /**
   * first keeps the database for the query and transaction methods; second becomes a Store built
   * with 6 when value is 1, otherwise with 1.
   */
  constructor(store: WorkDatabase_Impl, value: Int) : this(value, store, null) {
    second = when (value) {
      1 -> {
        Store(store, 6)
      }
      else -> {
        Store(store, 1)
      }
    }
  }

  /**
   * Kind 24 supplies filter(): first is the strategy array and second is the fallback filter used
   * when a trace is still too long.
   */
  constructor(list: Array<StackTraceFilter>) : this(24, list, ve.a_2())

  constructor(context: Context) : this(4, context, null)

  /**
   * Kind 11 feeds parse(); the empty key list makes parse return the manifest unfiltered until
   * second is replaced.
   */
  constructor(source: ib.b_2<*>) : this(11, source, emptyList<Any>())

  /**
   * Kind 26 feeds createDataSource(); the application context is kept rather than the activity, so
   * the factory does not hold the activity itself.
   */
  constructor(activity: VideoPlayerActivity) : this(26, activity.applicationContext, DefaultHttpDataSource.Factory())

  /**
   * Kind 8 shares one flag between markFailed and isFailed; it starts false, so a new instance
   * never reports failure.
   */
  constructor(manager: ActiveDownload) : this(8, AtomicBoolean(false), manager)

  constructor(trackList: ImmutableList<*>, rect: IntArray) : this(
    23,
    ImmutableList.copyOf(trackList),
    rect
  )

  /**
   * Here the single argument is the kind itself; 18 builds an empty head entry and group map, 20 a
   * 1000L-capacity digest cache and a pool of 10, and any other kind a pair of Rects.
   */
  constructor(store: Int) : this(store, null, null) {
    when (store) {
      18 -> {
        first = w5.c_2(null)
        second = HashMap<w5.h_2, w5.c_2>()
      }
      20 -> {
        first = LruCache<Key, String>(1000L)
        second = FactoryPools.threadSafe(10, ve.a_2())
      }
      else -> {
        first = Rect()
        second = Rect()
      }
    }
  }

  @Throws(IOException::class)
  override fun parse(source: Uri, index: InputStream): Any {
    // The wrapped parser does the reading; the result must be a FilterableManifest or the cast
    // throws.
    val metaData = (first as ParsingLoadable.Parser<*>).parse(source, index) as FilterableManifest<*>
    @Suppress("UNCHECKED_CAST")
    val keys = second as List<StreamKey>?
    return if (keys != null && !keys.isEmpty()) metaData.copy(keys) as FilterableManifest<*> else metaData
  }

  /**
   * Locks on the download itself so progress updates do not interleave with isCancelled or other
   * code that synchronizes on it.
   */
  override fun addProgress(timeUs: Long) {
    val task: ActiveDownload = second as ActiveDownload
    synchronized(task) { task.addProgress(timeUs) }
  }

  /**
   * DefaultDataSource serves local schemes such as file, asset and content itself and hands all
   * other URIs to the wrapped source, which for kind 26 is an HTTP source.
   */
  override fun createDataSource(): DataSource {
    val dataSource = (second as DataSource.Factory).createDataSource()
    val context = first as Context
    return DefaultDataSource(context, dataSource)
  }

  override fun isFailed(): Boolean {
    return (first as AtomicBoolean).get()
  }

  /**
   * Traces of up to 1024 frames are returned as they are; longer ones go to the first strategy in
   * the array, and the fallback in second runs only if the result is still over 1024.
   */
  override fun filter(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
    if (stackTrace.size <= 1024) return stackTrace
    @Suppress("UNCHECKED_CAST")
    val strategies = first as Array<StackTraceFilter>
    var current = stackTrace
    for (i in 0 until 1) {
      val strategy = strategies[i]
      if (current.size <= 1024) break
      current = strategy.filter(stackTrace)
    }
    return if (current.size > 1024) {
      (second as ve.a_2).filter(current)
    } else current
  }

  /**
   * The caller must build this instance with a SizeListener in first and a CancellationSignal in
   * second; both paths use them for progress and cancellation.
   */
  @Throws(IOException::class, MediaFormatException::class)
  fun mux(list: List<*>, list2: List<*>, basePlaybackTime: String, pid: LongPair): String {
    // When the segments can be joined directly they are copied into basePlaybackTime, and that
    // same string is returned.
    if (canUseDirectCopy(list, list2, pid)) {
      com.bumptech.glide.d_2.q0(list, list2, basePlaybackTime, false, first as SizeListener, second as CancellationSignal)
      return basePlaybackTime
    }
    val input = MuxInput(list, list2)
    run block@{
      // Muxing runs only when bit 4 of id2 is set and the input is valid, e.g. id2 = 6 qualifies
      // while id2 = 3 does not.
      if ((pid.id2 and 4L) > 0L && input.isValid()) {
        // Motorola devices on API 25 cannot mux a single TS source
        if (Build.MANUFACTURER.equals("motorola", ignoreCase = true) && Build.VERSION.SDK_INT == 25 && input.hasSingleSource()) {
          val extension = FileNames.extensionOf(input.firstUrl)
          if (extension.equals("ts", ignoreCase = true)) {
            // Leaves the block, which skips the Muxer and ends in the MediaFormatException below.
            return@block
          }
        }
        return Muxer(first as SizeListener, second as CancellationSignal).mux(list, list2, basePlaybackTime, input, pid)
      }
    }
    if (list.size <= 0) {
      if (list2.size > 0) {
        val url = (list2[0] as PlaybackInfo).path
      }
    } else {
      val url = (list[0] as PlaybackInfo).path
    }
    // Reached whenever neither direct copy nor muxing applied, including empty inputs.
    throw MediaFormatException(null)
  }

  /**
   * Delivers queued path selections only once the owner is resumed; while it is not, the list is
   * kept whole for a later call.
   */
  fun flushPending() {
    if ((first as CurrentUrlSupplier).owner.isResumed()) {
      @Suppress("UNCHECKED_CAST")
      val pending = second as ArrayList<OwnerKeyPair>
      for (element in pending) {
        element.owner.storageSelector.onPathSelected(element.key)
      }
      pending.clear()
    }
  }

  /**
   * Finds or creates the group for key, moves it next to the head, and pops that group's last
   * value; returns null if the group holds nothing.
   */
  fun get(key: w5.h_2): Any? {
    @Suppress("UNCHECKED_CAST")
    val groups = second as HashMap<w5.h_2, w5.c_2>
    var entry = groups[key]
    if (entry == null) {
      entry = w5.c_2(key)
      groups[key] = entry
    } else {
      key.a()
    }
    // Unlink the entry and put it right after the head
    val previous = entry.d
    previous.c = entry.c
    entry.c.d = previous
    entry.d = first as w5.c_2
    entry.c = entry.d.c
    entry.c.d = entry
    entry.d.c = entry
    val values = entry.b
    // A group whose value list was never created counts as empty.
    var size = if (values != null) values.size else 0
    val value: Any?
    if (size > 0) {
      val removable = entry.b
      size--
      value = removable.removeAt(size)
    } else {
      value = null
    }
    return value
  }

  /**
   * Returns null both when no row matches and when the stored column is NULL.
   */
  fun getLongValue(key: String): Long? {
    val query = RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1)
    query.bindString(1, key)
    val database: RoomDatabase = first as WorkDatabase_Impl
    database.assertNotSuspendingTransaction()
    val cursor: Cursor = database.query(query)
    try {
      return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
    } finally {
      // The query is released back to Room's shared pool only after the cursor is closed; it must
      // not be used after this.
      cursor.close()
      query.release()
    }
  }

  override fun isCancelled(): Boolean {
    val task: ActiveDownload = second as ActiveDownload
    return synchronized(task) {
      task.status == 4 && task.errorCode == 2004
    }
  }

  override fun shouldUpdate(): Boolean {
    return ((first as callbacks.AdapterCallback).controller as MainMenuController).activity.isActive()
  }

  fun computeHexDigest(key: Key): String {
    @Suppress("UNCHECKED_CAST")
    val pool = second as Pools.Pool<x5.f_2>
    val container = pool.acquire() as x5.f_2
    val digest: String
    try {
      key.updateDiskCacheKey(container.a)
      val bytes = container.a.digest()
      // Util's shared hex buffer is filled and copied into the String under a single lock.
      digest = Util.sha256BytesToHex(bytes)
    } finally {
      pool.release(container)
    }
    return digest
  }

  fun getCachedDigest(key: Key): String {
    @Suppress("UNCHECKED_CAST")
    val cache = first as LruCache<Key, String>
    val cached: String? = synchronized(cache) {
      cache.get(key)
    }
    val digest = cached ?: computeHexDigest(key)
    synchronized(cache) {
      cache.put(key, digest)
      return digest
    }
  }

  override fun refresh() {
    (second as MainMenuDrawerAdapter).releasePromoHolders()
  }

  override fun getStatus(): Int {
    return (second as ActiveDownload).getStatus()
  }

  /**
   * A null id is bound as SQL NULL, and since "=" never matches NULL the result is then an empty
   * list.
   */
  fun getTags(workSpecId: String?): ArrayList<String?> {
    val query = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1)
    if (workSpecId == null) {
      query.bindNull(1)
    } else {
      query.bindString(1, workSpecId)
    }
    val database: RoomDatabase = first as WorkDatabase_Impl
    database.assertNotSuspendingTransaction()
    val cursor: Cursor = database.query(query)
    val list = try {
      // The cursor's row count sizes the list up front so it does not grow while filling.
      val tags = ArrayList<String?>(cursor.count)
      while (cursor.moveToNext()) {
        tags.add(cursor.getString(0))
      }
      tags
    } finally {
      cursor.close()
      query.release()
    }
    return list
  }

  /**
   * Room asserts first so the call fails fast inside a suspending transaction instead of blocking.
   */
  fun save(entry: StoreEntry) {
    val database: RoomDatabase = first as WorkDatabase_Impl
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      (second as Store).insert(entry)
      // The transaction is marked successful only after insert returns; it ends in every case.
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Once set, the flag stays true for the life of this instance; nothing here resets it.
   */
  override fun markFailed() {
    (first as AtomicBoolean).set(true)
  }

  override suspend fun collect(collector: FlowCollector<Any?>) {
    @Suppress("UNCHECKED_CAST")
    val action = second as suspend (FlowCollector<Any?>, Throwable) -> Unit
    // action runs only when the upstream flow fails, not when the collector does.
    @Suppress("UNCHECKED_CAST")
    (first as Flow<Any?>).catch { error -> action(this, error) }.collect(collector)
  }

  override fun toString(): String {
    // Only kinds 18 and 19 have a custom text; every other kind uses the default.
    when (kind) {
      18 -> {
        // Produces e.g. "GroupedLinkedMap( {k1:2}, {k2:0} )", walking the chain from head.c until
        // it comes back to the head.
        val builder = StringBuilder("GroupedLinkedMap( ")
        val head = first as w5.c_2
        var entry = head.c
        var hasEntries = false
        while (entry != head) {
          builder.append('{')
          builder.append(entry.a)
          builder.append(':')
          val values = entry.b
          builder.append(if (values != null) values.size else 0)
          builder.append("}, ")
          entry = entry.c
          hasEntries = true
        }
        // Trims the trailing ", " left by the last group; an empty map prints "GroupedLinkedMap(
        // )".
        if (hasEntries) {
          builder.delete(builder.length - 2, builder.length)
        }
        return builder.append(" )").toString()
      }
      19 -> {
        val variable = first as x.f_2?
        var text = "[ "
        if (variable != null) {
          // Prints the nine values of h in order between the brackets, then the object itself.
          for (i in 0 until 9) {
            text = StringBuilder(text).append((first as x.f_2).h[i]).append(" ").toString()
          }
        }
        return StringBuilder(text).append("] ").append(first as x.f_2?).toString()
      }
      else -> {
        return super.toString()
      }
    }
  }

  /**
   * Items whose URL maps to an excluded key are ignored; otherwise a known item may get a new
   * source and, if text is non-empty and different, a new title.
   */
  fun updateTitle(item: Request, source: Request?, text: String?) {
    if (isAllowed(item)) {
      val thumbnails = (first as MultiRoleHolder).target as ThumbnailContext
      if (thumbnails.contains(item)) {
        val thumbnailRequest = thumbnails.find(item)
        if (thumbnailRequest != null) {
          if (source != null) {
            thumbnails.submitFor(thumbnailRequest, source)
          }
          if (CommonUtils.isNotEmpty(text) && text != thumbnailRequest.title) {
            thumbnailRequest.title = text
            // Listeners are told only when the title really changed, not when just a source was
            // submitted.
            thumbnails.notifyChanged()
          }
        }
      }
    }
  }

  fun removeAll(items: Set<*>) {
    ((first as MultiRoleHolder).target as ThumbnailContext).removeAll(items)
  }

  /**
   * A new group is linked in on the head's d side, the end evictLast starts from, while get moves
   * used groups to the c side, so groups that get touched are evicted last.
   */
  fun insert(key: w5.h_2, value: Any?) {
    @Suppress("UNCHECKED_CAST")
    val groups = second as HashMap<w5.h_2, w5.c_2>
    var entry = groups[key]
    if (entry == null) {
      entry = w5.c_2(key)
      entry.d = entry
      val head = first as w5.c_2
      entry.d = head.d
      entry.c = head
      head.d = entry
      entry.d.c = entry
      groups[key] = entry
    } else {
      key.a()
    }
    if (entry.b == null) {
      entry.b = ArrayList<Any?>()
    }
    // Values pile up in insertion order; get and evictLast remove from the end, so the newest
    // value comes out first.
    entry.b.add(value)
  }

  /**
   * Walks from head.d along d links and returns the last value of the first group that has one;
   * null once the walk reaches the head again.
   */
  fun evictLast(): Any? {
    val head = first as w5.c_2
    var entry = head.d
    while (true) {
      val isHead = entry == head
      var value: Any? = null
      if (isHead) {
        return null
      }
      val values = entry.b
      var size = if (values != null) values.size else 0
      if (size > 0) {
        val removable = entry.b
        size--
        value = removable.removeAt(size)
      }
      if (value != null) {
        return value
      }
      // Drop the now empty group from the list and the map
      val previous = entry.d
      previous.c = entry.c
      entry.c.d = previous
      @Suppress("UNCHECKED_CAST")
      val groups = second as HashMap<w5.h_2, w5.c_2>
      val key = entry.a
      groups.remove(key)
      key.a()
      entry = entry.d
    }
  }

  fun isAllowed(paramVideoInfo: Request): Boolean {
    // The URL is normalised by the rule chain first, so two URLs that reduce to the same string
    // are treated alike.
    return !(second as ResourceLoader).excludedKeys.contains(RuleChain.applyRulesToString(paramVideoInfo.url))
  }

  companion object {
    /**
     * Checks whether the segments can be joined as they are instead of being muxed.
     */
    @JvmStatic
    fun canUseDirectCopy(receivedList: List<*>, sendList: List<*>, playbackInfo: LongPair): Boolean {
      val result = true
      if ((playbackInfo.id2 and 1L) > 0L) {
        if (receivedList.isEmpty() && sendList.isEmpty()) {
          return result
        }
        val size = receivedList.size
        // e.g. one segment in receivedList and none in sendList: 1 + 0 = 1, so it is copied
        // directly.
        if (sendList.size + size == 1) {
          return result
        }
        if (receivedList.size <= 0 || sendList.size <= 0) {
          val items = if (receivedList.size > 0) receivedList else sendList
          val iterator = items.iterator()
          while (true) {
            if (!iterator.hasNext()) {
              if (items.size > 0) {
                return result
              }
              break
            }
            val extension = FileNames.extensionOf((iterator.next() as PlaybackInfo).path)
            if (!extension.equals("ts", ignoreCase = true)) {
              break
            }
          }
        }
        if (receivedList.size <= 0 || sendList.size <= 0) {
          val items = if (receivedList.size > 0) receivedList else sendList
          var index: Int
          if (items.size >= 1) {
            val extension = FileNames.extensionOf((items[0] as PlaybackInfo).path)
            // An mp4 first segment is treated as an init segment, so the m4s check starts at index
            // 1; [a.mp4, b.m4s, c.m4s] passes, [a.mp4, b.ts] does not.
            index = if (extension.equals("mp4", ignoreCase = true)) 1 else 0
          } else {
            index = 0
          }
          while (true) {
            if (index >= items.size) {
              if (items.size > 0) {
                return result
              }
              break
            }
            val extension = FileNames.extensionOf((items[index] as PlaybackInfo).path)
            if (!extension.equals("m4s", ignoreCase = true)) {
              break
            }
            index++
          }
        }
        if (receivedList.size <= 0 || sendList.size <= 0) {
          // Last chance: a single-sided list passes if no extension in it is reported as needing
          // muxing.
          val items = if (receivedList.size <= 0) sendList else receivedList
          val iterator = items.iterator()
          while (true) {
            if (!iterator.hasNext()) {
              if (items.size > 0) {
                return result
              }
              break
            }
            if (MediaExtensions.requiresMuxing(FileNames.extensionOf((iterator.next() as PlaybackInfo).path))) {
              break
            }
          }
        }
      }
      return false
    }
  }
}
