package app.core2

import android.content.Context
import android.database.Cursor
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal

import androidx.work.impl.WorkDatabase_Impl

import com.google.android.material.datepicker.o_2

import control.TaskControl

import ui.mainmenu.MainMenuController

import d2.w_2

import app.download.DownloadItem

import errors.MuxException

import h.u0_2

import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

import lambdas.ActionRunner

import listener.MuxListener

import media.MediaItem

import mediautil.MediaExtensions
import mediautil.UrlUtils

import menu.MenuCallback

import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity
import valnonix.apps.vd.activity.internal.mainmenu.MainMenuDrawerAdapter

import app.media3.MuxInput
import app.media3.Muxer

import o6.n_2

import options.MuxOptions

import app.files.CurrentUrlSupplier
import app.files.OwnerKeyPair

import r2.p_2

import rules.KeyUtils
import app.fetch.RuleChain

import task.BaseTask
import task.DownloadTask

import app.media6.MultiRoleHolder
import app.media6.ThumbnailContext

import util.TextUtil

import w9.o0_2
import w9.r1_2

import z1.m_2

/**
 * Shared implementation whose behaviour is selected by [kind].
 */
class MultiTypeHelper(
  @JvmField val kind: Int,
  @JvmField var first: Any?,
  @JvmField var second: Any?,
) : p_2<Any?>, TaskControl, td.b_2<Any?>, MenuCallback, ya.a_2, z1.g_2 {

  constructor(kind: Int, second: Any?, first: Any?, flag: Boolean) : this(kind, first, second)

  constructor(kind: Int, flag: Boolean) : this(kind, null, null)

  constructor(second: Any?, kind: Int) : this(kind, null, second)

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

  constructor(list: Array<ya.a_2>) : this(24, list, ve.a_2())

  constructor(context: Context) : this(4, context, null)

  constructor(source: ib.b_2) : this(11, source, j4.a_2.u())

  constructor(activity: VideoPlayerActivity) : this(26, activity.applicationContext, o_2(6))

  constructor(manager: DownloadTask) : this(8, AtomicBoolean(false), manager)

  constructor(trackList: r1_2, rect: IntArray) : this(
    23,
    o0_2.m(trackList),
    rect
  )

  /**
   * Kind 18 sets first to a head entry with a null key and second to the key-to-group map used by
   * get, insert, evictLast and toString.
   */
  constructor(store: Int) : this(store, null, null) {
    when (store) {
      18 -> {
        first = w5.c_2(null)
        second = HashMap<w5.h_2, w5.c_2>()
      }
      20 -> {
        first = w_2(1000L)
        second = p6.d_2.a(10, ve.a_2())
      }
      else -> {
        first = Rect()
        second = Rect()
      }
    }
  }

  @Throws(IOException::class)
  override fun n(source: Uri, index: z1.k_2): Any? {
    val metaData = (first as p_2<*>).n(source, index) as m2.a_2<*>
    @Suppress("UNCHECKED_CAST")
    val keys = second as List<Nothing>?
    return if (keys != null && !keys.isEmpty()) metaData.a(keys) as m2.a_2<*> else metaData
  }

  override fun seekTo(timeUs: Long) {
    val task: BaseTask = second as DownloadTask
    synchronized(task) { task.seekTo(timeUs) }
  }

  override fun c(): z1.h_2 {
    val dataSource = (second as o_2).c()
    val context = first as Context
    return m_2(context, dataSource)
  }

  override fun isEnabled(): Boolean {
    return (first as AtomicBoolean).get()
  }

  override fun e(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
    // Traces of at most 1024 frames are returned unchanged.
    if (stackTrace.size <= 1024) return stackTrace
    @Suppress("UNCHECKED_CAST")
    val strategies = first as Array<ya.a_2>
    var current = stackTrace
    // Only strategies[0] is tried, and it receives the original trace; second is the fallback when
    // the result is still over 1024 frames.
    for (i in 0 until 1) {
      val strategy = strategies[i]
      if (current.size <= 1024) break
      current = strategy.e(stackTrace)
    }
    return if (current.size > 1024) {
      (second as ve.a_2).e(current)
    } else current
  }

  @Throws(IOException::class, MuxException::class)
  fun mux(list: List<*>, list2: List<*>, basePlaybackTime: String, pid: MuxOptions): String {
    // Direct copy returns basePlaybackTime unchanged.
    if (canUseDirectCopy(list, list2, pid)) {
      com.bumptech.glide.d_2.q0(list, list2, basePlaybackTime, false, first as MuxListener, second as CancellationSignal)
      return basePlaybackTime
    }
    val input = MuxInput(list, list2)
    run block@{
      if ((pid.flags and 4L) > 0L && input.hasTracks()) {
        // Motorola devices on API 25 cannot mux a single TS source
        if (Build.MANUFACTURER.equals("motorola", ignoreCase = true) && Build.VERSION.SDK_INT == 25 && input.hasSingleSource()) {
          val extension = UrlUtils.getExtension(input.firstUrl)
          if (extension.equals("ts", ignoreCase = true)) {
            // Leaving the block skips the Muxer, so this case ends in the MuxException below.
            return@block
          }
        }
        return Muxer(first as MuxListener, second as CancellationSignal).mux(list, list2, basePlaybackTime, input, pid)
      }
    }
    if (list.size <= 0) {
      if (list2.size > 0) {
        val url = (list2[0] as MediaItem).url
      }
    } else {
      val url = (list[0] as MediaItem).url
    }
    // Every path that neither copied nor muxed ends here with an exception.
    throw MuxException(null)
  }

  fun flushPending() {
    // Pending pairs wait until the state is ready; then each is handled once and the list is
    // cleared.
    if ((first as CurrentUrlSupplier).state.isReady()) {
      @Suppress("UNCHECKED_CAST")
      val pending = second as ArrayList<OwnerKeyPair>
      for (element in pending) {
        element.owner.manager.handle(element.key)
      }
      pending.clear()
    }
  }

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
    // Values come off the end of the group's list, the latest inserted first; an empty or absent
    // list gives null.
    val values = entry.b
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

  fun getLongValue(key: String): Long? {
    val query = q4.i.e(1, "SELECT long_value FROM Preference where `key`=?")
    query.j(1, key)
    val database: q4.h_2 = first as WorkDatabase_Impl
    database.b()
    val cursor: Cursor = database.g(query)
    try {
      // Null when no row matches or the stored value is NULL.
      return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
    } finally {
      // Cursor and query are released even if reading throws.
      cursor.close()
      query.release()
    }
  }

  override fun isCompletedWithError(): Boolean {
    val task: BaseTask = second as DownloadTask
    // Both fields are read under the task's lock, so they come from the same moment.
    return synchronized(task) {
      task.state == 4 && task.error == 2004
    }
  }

  override fun isConnected(): Boolean {
    return ((first as x5.e_2).b as MainMenuController).connection.isConnected()
  }

  fun computeHexDigest(key: t5.e_2): String {
    val container = (second as u0_2).h() as x5.f_2
    val digest: String
    try {
      key.a(container.a)
      val bytes = container.a.digest()
      val chars = n_2.b
      // n_2.b is one shared buffer, so filling it and copying it into the String happen under a
      // single lock.
      digest = synchronized(chars) {
        for (i in bytes.indices) {
          val value = bytes[i]
          // Byte i fills chars 2i and 2i+1: its high four bits, then its low four bits, as indexes
          // into n_2.a. Byte -1 (0xFF) gives index 15 twice.
          val position = i * 2
          val hexChars = n_2.a
          chars[position] = hexChars[(value.toInt() and 0xff) ushr 4]
          chars[position + 1] = hexChars[value.toInt() and 0xf]
        }
        String(chars)
      }
    } finally {
      (second as u0_2).G(container)
    }
    return digest
  }

  fun getCachedDigest(key: t5.e_2): String {
    val cached: String? = synchronized(first as w_2) {
      (first as w_2).a(key) as String?
    }
    // The digest is computed outside the lock, so two threads may compute the same key; the later
    // store overwrites the earlier one.
    val digest = cached ?: computeHexDigest(key)
    synchronized(first as w_2) {
      (first as w_2).d(key, digest)
      return digest
    }
  }

  override fun refresh() {
    (second as MainMenuDrawerAdapter).refresh()
  }

  override fun getErrorCode(): Int {
    return (second as DownloadTask).getErrorCode()
  }

  fun getTags(workSpecId: String?): ArrayList<String?> {
    val query = q4.i.e(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
    if (workSpecId == null) {
      // A null id binds SQL NULL; `=` never matches NULL, so the list comes back empty.
      query.h(1)
    } else {
      query.j(1, workSpecId)
    }
    val database: q4.h_2 = first as WorkDatabase_Impl
    database.b()
    val cursor: Cursor = database.g(query)
    val list = try {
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

  fun save(entry: StoreEntry) {
    val database: q4.h_2 = first as WorkDatabase_Impl
    database.b()
    database.c()
    try {
      (second as Store).insert(entry)
      // h is reached only after insert returns; f runs in every case.
      database.h()
    } finally {
      database.f()
    }
  }

  override fun start() {
    (first as AtomicBoolean).set(true)
  }

  override suspend fun s(collector: td.c_2<Any?>) {
    @Suppress("UNCHECKED_CAST")
    val error: Throwable? = td.n_2.a(first as td.b_2<Any?>, collector)
    // action runs only when td.n_2.a hands back an error.
    if (error != null) {
      @Suppress("UNCHECKED_CAST")
      val action = second as suspend (td.c_2<Any?>, Throwable) -> Unit
      action(collector, error)
    }
  }

  override fun toString(): String {
    when (kind) {
      18 -> {
        // Lists groups from head.c onward as {key:count}, e.g. GroupedLinkedMap( {k1:2}, {k2:0} );
        // the trailing ", " is cut before closing.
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
        if (hasEntries) {
          builder.delete(builder.length - 2, builder.length)
        }
        return builder.append(" )").toString()
      }
      19 -> {
        val variable = first as x.f_2?
        var text = "[ "
        if (variable != null) {
          // Prints the nine values of h, then the object itself.
          for (i in 0 until 9) {
            text = x.e_2.c(text).append((first as x.f_2).h[i]).append(" ").toString()
          }
        }
        return x.e_2.d(text, "] ").append(first as x.f_2?).toString()
      }
      else -> {
        return super.toString()
      }
    }
  }

  fun updateStreamMetadata(item: DownloadItem, source: DownloadItem?, text: String?) {
    // Items whose URL key the rule chain excludes are ignored.
    if (isAllowed(item)) {
      val thumbnails = (first as MultiRoleHolder).delegate as ThumbnailContext
      if (thumbnails.contains(item)) {
        val thumbnailRequest = thumbnails.find(item)
        if (thumbnailRequest != null) {
          if (source != null) {
            thumbnails.update(thumbnailRequest, source)
          }
          // The title changes and the listener fires only for non-empty text that differs from the
          // current title.
          if (TextUtil.isNotEmpty(text) && text != thumbnailRequest.title) {
            thumbnailRequest.title = text
            thumbnails.listener.onChanged()
          }
        }
      }
    }
  }

  fun removeItems(items: Set<*>) {
    ((first as MultiRoleHolder).delegate as ThumbnailContext).removeMatching(ActionRunner(items, 22))
  }

  fun insert(key: w5.h_2, value: Any?) {
    @Suppress("UNCHECKED_CAST")
    val groups = second as HashMap<w5.h_2, w5.c_2>
    // A new group is linked just before head, the end evictLast reaches first; an existing group
    // keeps its place.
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
      entry.b = ArrayList()
    }
    entry.b.add(value)
  }

  fun evictLast(): Any? {
    val head = first as w5.c_2
    // Walks from head.d back towards head.c, so groups that get has not moved forward are tried
    // first.
    var entry = head.d
    while (true) {
      val isHead = entry == head
      var value: Any? = null
      // Returns null only once every group has been emptied and dropped.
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
      // entry.d still points at the previous group after unlinking, so the walk continues from
      // there.
      entry = entry.d
    }
  }

  fun isAllowed(paramVideoInfo: DownloadItem): Boolean {
    return !(second as RuleChain).excludedKeys.contains(KeyUtils.toKey(paramVideoInfo.url))
  }

  companion object {
    /**
     * Checks whether the segments can be joined as they are instead of being muxed.
     */
    @JvmStatic
    fun canUseDirectCopy(receivedList: List<*>, sendList: List<*>, playbackInfo: MuxOptions): Boolean {
      val result = true
      // Only bit 1 of flags enables direct copy; without it the answer is always false. Zero or
      // one item in total passes outright. With items on both sides every later check is skipped,
      // so the result is false.
      if ((playbackInfo.flags and 1L) > 0L) {
        if (receivedList.isEmpty() && sendList.isEmpty()) {
          return result
        }
        val size = receivedList.size
        if (sendList.size + size == 1) {
          return result
        }
        // A one-sided list passes if every URL ends in ts, e.g. [a.ts, b.ts].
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
            val extension = UrlUtils.getExtension((iterator.next() as MediaItem).url)
            if (!extension.equals("ts", ignoreCase = true)) {
              break
            }
          }
        }
        // Second rule: an optional leading mp4 followed only by m4s, e.g. [init.mp4, 1.m4s,
        // 2.m4s].
        if (receivedList.size <= 0 || sendList.size <= 0) {
          val items = if (receivedList.size > 0) receivedList else sendList
          var index: Int
          if (items.size >= 1) {
            val extension = UrlUtils.getExtension((items[0] as MediaItem).url)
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
            val extension = UrlUtils.getExtension((items[index] as MediaItem).url)
            if (!extension.equals("m4s", ignoreCase = true)) {
              break
            }
            index++
          }
        }
        // Last rule: no URL may have an extension that MediaExtensions.requiresMuxing flags.
        if (receivedList.size <= 0 || sendList.size <= 0) {
          val items = if (receivedList.size <= 0) sendList else receivedList
          val iterator = items.iterator()
          while (true) {
            if (!iterator.hasNext()) {
              if (items.size > 0) {
                return result
              }
              break
            }
            if (MediaExtensions.requiresMuxing(UrlUtils.getExtension((iterator.next() as MediaItem).url))) {
              break
            }
          }
        }
      }
      return false
    }
  }
}
