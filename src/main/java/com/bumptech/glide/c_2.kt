/*
 * Groups many unrelated static helpers on the companion of an abstract class whose instance
 * members are callbacks for subclasses. The largest part turns a fetched response into a
 * GenericMultiPlayList: v sorts a URL into a response kind, p opens the body stream, and U reads
 * it and hands it to one parser among L through W. Most of those parsers build a single playlist
 * and wrap any failure in ExtractionException, which U turns into LoadException. E exports the
 * shortcut and bookmark stores into a MultiTypeHelper, and f0 with e0 imports such data back under
 * the store locks. The rest adapts TextView, WebView, player, animation and serialization calls to
 * the API level or library in use, and m caches its reflection lookups in companion fields so they
 * run once.
 */
package com.bumptech.glide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Paint
import android.media.MediaCodecInfo
import android.net.MailTo
import android.os.Build
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.util.LongSparseArray
import android.util.SparseBooleanArray
import android.view.ActionMode
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import androidx.core.widget.TintableCompoundDrawablesView
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.webkit.WebSettingsCompat

import g0.p_2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive

import kotlin.jvm.internal.Reflection
import kotlin.jvm.internal.TypeIntrinsics
import kotlin.reflect.KClass

import org.jsoup.Jsoup
import org.jsoup.helper.Validate
import org.jsoup.select.Collector
import org.jsoup.select.Elements
import org.jsoup.select.QueryParser

import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Field
import java.net.MalformedURLException
import java.net.URL
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Arrays
import java.util.Locale
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.util3.t1_2

import app.analytics.AnalyticsReporter
import app.bookmarks2.BookmarkEntry
import app.bookmarks2.HistoryEntry
import app.App
import app.task.MultiTaskHandler
import ca.Checker
import app.core.AbstractEncoder
import app.data.DownloadTask
import app.browser.model.BrowserEntry
import app.browser.model.ShortcutEntry
import app.download5.FileNames
import app.dialog3.DispatchHandler
import app.http.HttpResponse
import app.network.DefaultHttpCall
import http.Request
import app.social.urls.InstagramUrls
import app.media.load.ErrorCode
import app.media.load.LoadException
import locks.DbLock
import media.GenericMediaItem
import media.GenericMultiPlayList
import media.GenericPlayList
import media.GenericPlayListBuilder
import al.ExtractionException
import parsers.ParserUtil
import app.sites2.QualityParser
import app.sources.SourceParser as SourceListParser
import app.analytics2.Analytics
import app.settings.AppSettings
import resolver.SourceParser
import resolver.UrlPatterns
import social.InstagramItemParser
import app.quality.QualityUtils
import storage.AdblockEngine
import storage.BookmarkDbOperation
import storage.FileBatch
import storage.ShortcutDbOperation
import app.storage.ShortcutStore
import app.media3.TrackInfo
import app.media7.ProgressCalc
import util.MediaHelpers
import app.media7.MediaUtils
import com.iheartradio.m3u8.ParseException
import com.iheartradio.m3u8.WriteUtil
import pairs.SourceGroup
import flags.IntFlags

/**
 * Instance members are either abstract callbacks or open defaults that return 0 or do nothing, so
 * a subclass overrides only what it uses; all shared state lives in the companion object.
 */
abstract class c_2
{
	abstract fun b0(waiter: future.WaiterNode, thread: Thread)

	abstract fun d(future: future.FutureState, expect: future.ListenerNode, update: future.ListenerNode): Boolean

	abstract fun e(future: future.FutureState, expect: Any?, update: Any?): Boolean

	abstract fun f(future: future.FutureState, expect: future.WaiterNode, update: future.WaiterNode): Boolean

	abstract fun i(value: Int, view: View): Int

	abstract fun j(value: Int, view: View): Int

	abstract fun I(state: Int)

	abstract fun n0(value: Int, view: View): Boolean

	abstract fun a0(waiter: future.WaiterNode, next: future.WaiterNode)

	abstract fun q(target: View, x: Float, y: Float)

	// Returns 0 unless a subclass overrides it.
	open fun A(): Int
	{
		return 0
	}

	abstract fun K(view: View, xVelocity: Float, yVelocity: Float)

	abstract fun J(view: View, left: Int, top: Int)

	// Empty by default, like G and H, so subclasses need not override it.
	open fun F(start: Int, end: Int)
	{
	}

	open fun G()
	{
	}

	open fun H(flags: Int, view: View)
	{
	}

	open fun z(view: View): Int
	{
		return 0
	}

	companion object
	{
		@JvmField
		var a: Field? = null

		@JvmField
		var b = false

		// Class found by m, or null when the lookup failed; d records that the lookup ran, so
		// Class.forName is tried at most once even when it fails.
		@JvmField
		var c: Class<*>? = null

		@JvmField
		var d = false

		// Accessible field found by m; f records that the search ran, so getDeclaredField is
		// attempted once and a missing field leaves this null for good.
		@JvmField
		var e: Field? = null

		@JvmField
		var f = false

		@JvmField
		var g: Field? = null

		@JvmField
		var h_3 = false

		const val i_2 = 0

		// Created by c on first use with English symbols and '.' as separator, so its output
		// parses back with Float.parseFloat whatever the default locale is.
		@JvmField
		var j: DecimalFormat? = null

		@JvmField
		var k = 0

		@JvmField
		var l = 0

		/** The items of first, then of second, in a new list (the source lists of V). */
		private fun concatSources(first: List<*>, second: List<*>): List<*> = first + second

		@JvmStatic
		fun B(commands: Player.Commands?, available: Player.Commands?): Player.Commands
		{
			// Keeps the commands that available also has, in the order of commands. If either side
			// is null the result is Player.Commands.EMPTY.
			if (commands != null && available != null)
			{
				// Example: commands {1, 2, 5} and available {2, 5, 9} give {2, 5}; a command
				// missing from available is dropped.
				val array = Player.Commands.Builder()
				var index = 0
				while (true)
				{
					if (index >= commands.size())
					{
						break
					}
					if (available.contains(commands.get(index)))
					{
						val command = commands.get(index)
						array.add(command)
					}
					index++
				}
				return array.build()
			}
			return Player.Commands.EMPTY
		}

		@JvmStatic
		fun E(): app.core2.MultiTypeHelper
		{
			// Icons are carried only when t1_2.P accepts the icon file (key; tag for bookmarks);
			// otherwise they are null.
			val shortcuts = ArrayList<HistoryEntry>(128)
			// Each HistoryEntry gets the shortcut position in its fourth slot; f0 reads it back as
			// index and passes it to ShortcutEntry, but then sets position afresh from
			// ShortcutStore.nextPosition.
			for (item in AdblockEngine.getShortcutStore().getShortcuts())
			{
				// The cast throws ClassCastException if the store returns any other entry type.
				val shortcut = item as ShortcutEntry
				val key = shortcut.title
				var icon: Bitmap? = null
				if (t1_2.P(shortcut.key))
				{
					icon = shortcut.icon
				}
				shortcuts.add(
					HistoryEntry(key, shortcut.url, icon, shortcut.position)
				)
			}
			val bookmarks = ArrayList<BookmarkEntry>(128)
			// The bookmark's flags go in the fourth slot; e0 reads them back as index and passes
			// them as the BrowserEntry flags.
			for (a1 in AdblockEngine.getBookmarkStore().getBookmarks() as ArrayList<BrowserEntry>)
			{
				bookmarks.add(
					BookmarkEntry(
						a1.title,
						a1.url,
						if (!t1_2.P(a1.tag)) null else a1.icon,
						a1.flags
					)
				)
			}
			// f0 casts first to the HistoryEntry list and second to the BookmarkEntry list, the
			// two list types built here.
			return app.core2.MultiTypeHelper(12, shortcuts, bookmarks)
		}

		@JvmStatic
		@Throws(ExtractionException::class)
		fun L(url: String, map: String): GenericMultiPlayList
		{
			return try
			{
				val jsonObject = JSONObject(map)
				// Checker supplies primary and secondary sources; splitSources returns a pair
				// whose first list becomes the items to use and whose second the items to ignore.
				val sources = QualityUtils.splitSources(
					url,
					Checker.primarySources(url, jsonObject),
					Checker.secondarySources(url, jsonObject),
					DispatchHandler(27)
				)
				// optString does not throw when "vid" is absent, so a missing id does not fail the
				// parse.
				val string: String = jsonObject.optString("vid")
				// The page URL becomes the configRequest of the result, and a second Request to it
				// seeds the builder.
				val downloadUrlMappings: Request = Request(url)
				val mediaPlaylistBuilder: GenericPlayListBuilder =
					GenericPlayListBuilder(Request(url))
				mediaPlaylistBuilder.attachedDataId = string
				mediaPlaylistBuilder.mediaItems = sources.first as List<GenericMediaItem>
				mediaPlaylistBuilder.mediaItemsToIgnore = sources.second as List<GenericMediaItem>
				val builds = arrayOf<GenericPlayList>(mediaPlaylistBuilder.build())
				val builds1: List<GenericPlayList> = Arrays.asList(*builds)
				return if (builds1.isEmpty())
				{
					throw RuntimeException("Generic playlists not set")
				} else
				{
					val mediaParseResult = GenericMultiPlayList()
					mediaParseResult.configRequest = downloadUrlMappings
					mediaParseResult.playListId = null
					mediaParseResult.playlists = builds1
					(mediaParseResult)
				}
			} catch (exception: Exception)
			{
				// Every exception in the body, including JSON errors, failed casts and the
				// RuntimeException above, leaves as an ExtractionException carrying url; U maps it
				// to error code 2.
				throw ExtractionException(url, exception)
			}
		}

		@JvmStatic
		@Throws(ExtractionException::class)
		fun M(url: String, map: String): GenericMultiPlayList
		{
			return try
			{
				val jsonObject = JSONObject(map)
				val sources = QualityUtils.splitSources(url, SourceParser.parseSources(url, jsonObject), SourceGroup(emptyList<Any>(), emptyList<Any>()), MultiTaskHandler(10))
				var downloadUrlMappings: Request? = null
				try
				{
					// A missing player object or poster_file key throws JSONException, caught
					// below, so the playlist then has no thumbnail instead of failing.
					val string = jsonObject.getJSONObject("player").getString("poster_file")
					// A relative poster path is prefixed with SourceParser.ENDPOINT and an
					// absolute one is used as given; the request carries the headers QualityUtils
					// builds for the page URL.
					val posterUrl = if (AbstractEncoder.isRelative(string)) SourceParser.ENDPOINT + string else string
					downloadUrlMappings = Request(
						posterUrl,
						QualityUtils.headersFor(url)
					)
				} catch (exception: JSONException)
				{
				}
				val dinfo = Request(url)
				val drequest = Request(url)
				val mediaPlaylistBuilder = GenericPlayListBuilder(drequest)
				mediaPlaylistBuilder.mediaItems = sources.first as List<GenericMediaItem>
				mediaPlaylistBuilder.mediaItemsToIgnore = sources.second as List<GenericMediaItem>
				mediaPlaylistBuilder.thumbnailRequest = downloadUrlMappings
				val array = arrayOf<GenericPlayList>(mediaPlaylistBuilder.build())
				val list = Arrays.asList(*array)
				if (list.isEmpty())
				{
					throw RuntimeException("Generic playlists not set")
				}
				val mediaParseResult = GenericMultiPlayList()
				mediaParseResult.configRequest = dinfo
				mediaParseResult.playListId = null
				mediaParseResult.playlists = list
				(mediaParseResult)
			} catch (exception: Exception)
			{
				throw ExtractionException(url, exception)
			}
		}

		@JvmStatic
		@Throws(ExtractionException::class)
		fun N(url: String, rawData: String): GenericMultiPlayList
		{
			return try
			{
				// All fields are read from the nested "data" object; a body without it fails the
				// whole parse.
				val jsonObject = JSONObject(rawData).getJSONObject("data")
				val sources =
					QualityUtils.splitSources(url, QualityParser().X(url, jsonObject), SourceGroup(emptyList<Any>(), emptyList<Any>()), MultiTaskHandler(10))
				val items = sources.first as List<GenericMediaItem>
				// The first kept item must exist and have a mediaRequest; an empty list or a null
				// request throws, which the outer catch turns into ExtractionException.
				var string = items[0].mediaRequest!!.url
				string = try
				{
					// The title comes from "videoTitle" when it is present and accepted by
					// t1_2.P; otherwise it comes from the first media URL.
					if (jsonObject.has("videoTitle") && t1_2.P(jsonObject.getString("videoTitle")))
						QualityUtils.readTitle("videoTitle", string, jsonObject)
					else
						QualityUtils.titleFromUrl(string)
				} catch (exception: JSONException)
				{
					QualityUtils.titleFromUrl(string)
				}
				val downloadUrlMappings: Request?
				downloadUrlMappings = try
				{
					// The thumbnail follows the same rule with "videoImage"; a JSON error leaves
					// it null instead of failing the parse.
					if (jsonObject.has("videoImage") && t1_2.P(jsonObject.getString("videoImage")))
						QualityUtils.readImageRequest(url, "videoImage", jsonObject)
					else
						null
				} catch (exception: JSONException)
				{
					null
				}
				val dinfo: Request = Request(url)
				val mediaPlaylistBuilder: GenericPlayListBuilder =
					GenericPlayListBuilder(Request(url))
				mediaPlaylistBuilder.title = string
				mediaPlaylistBuilder.mediaItems = items
				mediaPlaylistBuilder.mediaItemsToIgnore = sources.second as List<GenericMediaItem>
				mediaPlaylistBuilder.thumbnailRequest = downloadUrlMappings
				val builds = arrayOf<GenericPlayList>(mediaPlaylistBuilder.build())
				val builds1: List<GenericPlayList> = Arrays.asList(*builds)
				return if (builds1.isEmpty())
				{
					throw RuntimeException("Generic playlists not set")
				} else
				{
					val mediaParseResult = GenericMultiPlayList()
					mediaParseResult.configRequest = dinfo
					mediaParseResult.playListId = null
					mediaParseResult.playlists = builds1
					(mediaParseResult)
				}
			} catch (exception: Exception)
			{
				throw ExtractionException(url, exception)
			}
		}

		@JvmStatic
		@Throws(ExtractionException::class)
		fun O(url: String, map: String): GenericMultiPlayList
		{
			val qualityParser = QualityParser()
			return try
			{
				val plInfo = JSONObject(map)
				val sources = QualityUtils.splitSources(
					url,
					qualityParser.X(url, plInfo),
					SourceGroup(emptyList<Any>(), emptyList<Any>()),
					MultiTaskHandler(28)
				)
				val dinfo: Request = Request(url)
				val mediaPlaylistBuilder: GenericPlayListBuilder =
					GenericPlayListBuilder(Request(url))
				// Unlike L, the attached data id is the page URL itself, not a value from the
				// JSON.
				mediaPlaylistBuilder.attachedDataId = url
				mediaPlaylistBuilder.mediaItems = sources.first as List<GenericMediaItem>
				mediaPlaylistBuilder.mediaItemsToIgnore = sources.second as List<GenericMediaItem>
				val builds = arrayOf<GenericPlayList>(mediaPlaylistBuilder.build())
				val builds1: List<GenericPlayList> = Arrays.asList(*builds)
				return if (builds1.isEmpty())
				{
					throw RuntimeException("Generic playlists not set")
				} else
				{
					val mediaParseResult = GenericMultiPlayList()
					mediaParseResult.configRequest = dinfo
					mediaParseResult.playListId = null
					mediaParseResult.playlists = builds1
					(mediaParseResult)
				}
			} catch (exception: Exception)
			{
				throw ExtractionException(url, exception)
			}
		}

		@JvmStatic
		@Throws(ExtractionException::class)
		fun P(url: String, map: String): GenericMultiPlayList
		{
			val parser: android.support.v4.media.session.b_2 = QualityParser()
			return try
			{
				val jsonObject = JSONObject(map)
				// Sources come only from the "files" object; a body without it fails the whole
				// parse.
				val sources = QualityUtils.splitSources(
					url,
					parser.T(url, jsonObject.getJSONObject("files")),
					SourceGroup(emptyList<Any>(), emptyList<Any>()),
					MultiTaskHandler(0)
				)
				val items = sources.first as List<GenericMediaItem>
				// Unlike N and T, the title and poster reads have no local catch, so whatever they
				// throw fails the whole parse through the outer catch.
				val string = QualityUtils.readTitle(
					"title", items[0].mediaRequest!!.url,
					jsonObject
				)
				val downloadUrlMappings: Request = QualityUtils.readImageRequest(url, "poster", jsonObject)
				val jsonObject2: Request = Request(url)
				val mediaPlaylistBuilder: GenericPlayListBuilder =
					GenericPlayListBuilder(Request(url))
				mediaPlaylistBuilder.title = string
				mediaPlaylistBuilder.mediaItems = items
				mediaPlaylistBuilder.mediaItemsToIgnore = sources.second as List<GenericMediaItem>
				mediaPlaylistBuilder.thumbnailRequest = downloadUrlMappings
				val array = arrayOf<GenericPlayList>(
					mediaPlaylistBuilder.build()
				)
				val list = Arrays.asList(*array)
				if (list.isEmpty())
				{
					throw RuntimeException("Generic playlists not set")
				}
				val mediaParseResult = GenericMultiPlayList()
				mediaParseResult.configRequest = jsonObject2
				mediaParseResult.playListId = null
				mediaParseResult.playlists = list
				(mediaParseResult)
			} catch (gException: Exception)
			{
				throw ExtractionException(url, gException)
			}
		}

		@JvmStatic
		@Throws(ExtractionException::class)
		fun Q(url: String, response: String): GenericMultiPlayList?
		{
			return try
			{
				// A body without the "video_versions" text returns null without being parsed, so
				// callers must accept a null result.
				if (!response.contains("video_versions"))
				{
					null
				}
				else
				{
					val files = JSONObject(response)
					val jSONArray = files.getJSONArray("items")
					// This ExtractionException is itself caught below and wrapped in another one
					// for the same url.
					if (jSONArray.length() == 0)
					{
						throw ExtractionException(url)
					}
					// Two or more items are only logged; just the first item is parsed.
					if (jSONArray.length() >= 2)
					{
						Analytics.errorReporter.logMessage("Multiple items, url: $url")
					}
					val jSONObject = jSONArray.getJSONObject(0)
					InstagramItemParser.parseItem(url, jSONObject)
				}
			} catch (exception: Exception)
			{
				throw ExtractionException(url, exception)
			}
		}

		@JvmStatic
		@Throws(ExtractionException::class)
		fun R(url: String, response: String): GenericMultiPlayList
		{
			return try
			{
				val meta = JSONObject(response)
				val sources = QualityUtils.splitSources(url, MediaHelpers.parseSources(url, meta), SourceGroup(emptyList<Any>(), emptyList<Any>()), MultiTaskHandler(4))
				var mediaMeta: Request? = null
				try
				{
					// The poster lives in the "meta" object; when that object is missing the
					// JSONException is swallowed and the playlist has no thumbnail.
					mediaMeta = QualityUtils.readImageRequest(url, "poster", meta.getJSONObject("meta"))
				} catch (e: JSONException)
				{
				}
				val dinfo: Request = Request(url)
				val mediaPlaylistBuilder: GenericPlayListBuilder
				mediaPlaylistBuilder = GenericPlayListBuilder(Request(url))
				mediaPlaylistBuilder.mediaItems = sources.first as List<GenericMediaItem>
				mediaPlaylistBuilder.mediaItemsToIgnore = sources.second as List<GenericMediaItem>
				mediaPlaylistBuilder.thumbnailRequest = mediaMeta
				val array = arrayOf<GenericPlayList>(mediaPlaylistBuilder.build())
				val list = Arrays.asList(*array)
				if (list.isEmpty())
				{
					throw RuntimeException("Generic playlists not set")
				}
				val mediaParseResult = GenericMultiPlayList()
				mediaParseResult.configRequest = dinfo
				mediaParseResult.playListId = null
				mediaParseResult.playlists = list
				(mediaParseResult)
			} catch (exception: Exception)
			{
				throw ExtractionException(url, exception)
			}
		}

		@JvmStatic
		@Throws(ExtractionException::class)
		fun S(url: String, response: String): GenericMultiPlayList
		{
			return try
			{
				val data = JSONObject(response)
				val sources =
					QualityUtils.splitSources(url, SourceListParser.parseMergedSources(url, data, MultiTaskHandler(4)), SourceGroup(emptyList<Any>(), emptyList<Any>()), MultiTaskHandler(9))
				val idBuilder = StringBuilder()
				// The id is the text after the playlist prefix up to the first '?' or the end; 28
				// is the prefix length. Example: a URL ending in playlist/abc?x=1 gives abc.
				// Without the prefix the id has no characters.
				val indexStart = url.indexOf("noodlemagazine.com/playlist/")
				idBuilder.append(
					if (indexStart == -1) "" else url.substring(
						indexStart + 28,
						url.indexOf('?', indexStart + 28).let { if (it == -1) url.length else it })
				)
				val string: String = idBuilder.toString()
				val mediaMeta = try
				{
					if (data.has("image"))
					{
						// The image URL is resolved against the page URL, and a Request is made
						// only when t1_2.P accepts the result; otherwise, or on a JSON error,
						// there is no thumbnail.
						val parseMediaMeta: String? = AbstractEncoder.resolveUrl(url, data.getString("image"))
						if (t1_2.P(parseMediaMeta))
						{
							Request(parseMediaMeta)
						} else
						{
							null
						}
					} else
					{
						null
					}
				} catch (e: JSONException)
				{
					null
				}
				val dinfo: Request = Request(url)
				val mediaPlaylistBuilder: GenericPlayListBuilder
				mediaPlaylistBuilder = GenericPlayListBuilder(Request(url))
				mediaPlaylistBuilder.attachedDataId = string
				mediaPlaylistBuilder.mediaItems = sources.first as List<GenericMediaItem>
				mediaPlaylistBuilder.mediaItemsToIgnore = sources.second as List<GenericMediaItem>
				mediaPlaylistBuilder.thumbnailRequest = mediaMeta
				val array = arrayOf<GenericPlayList>(mediaPlaylistBuilder.build())
				val list = Arrays.asList(*array)
				if (list.isEmpty())
				{
					throw RuntimeException("Generic playlists not set")
				}
				val mediaParseResult = GenericMultiPlayList()
				mediaParseResult.configRequest = dinfo
				// The playlist id is the id taken from the URL, the same value as attachedDataId,
				// where the other parsers leave it null.
				mediaParseResult.playListId = string
				mediaParseResult.playlists = list
				(mediaParseResult)
			} catch (exception: Exception)
			{
				throw ExtractionException(url, exception)
			}
		}

		@JvmStatic
		@Throws(ExtractionException::class)
		fun T(invalidUrl: String, html: String): GenericMultiPlayList
		{
			return try
			{
				val document = Jsoup.parse(html)
				Validate.notEmpty("div[data-options]")
				// The selector is parsed once and matched against the whole document; the Validate
				// calls reject an empty query or a failed parse.
				val evaluator = QueryParser.parse("div[data-options]")
				Validate.notNull(evaluator)
				val arrayList: Elements = Collector.collect(evaluator, document)
				// No matching div throws ExtractionException, which the outer catch wraps again;
				// when several match only the first is read.
				return if (arrayList.size == 0)
				{
					throw ExtractionException(invalidUrl)
				} else
				{
					val dataOptions = arrayList[0].attr("data-options")
					val container = JSONObject(dataOptions)
					// flashvars.metadata holds JSON encoded as a string, so it is parsed a second
					// time; video and stream sources both come from that inner object.
					val flashVars = JSONObject(container.getJSONObject("flashvars").getString("metadata"))
					val sources = QualityUtils.splitSources(
						invalidUrl,
						ParserUtil.parseVideoSources(invalidUrl, flashVars),
						ParserUtil.parseStreamSources(invalidUrl, flashVars),
						MultiTaskHandler(10)
					)
					val items = sources.first as List<GenericMediaItem>
					var string: String = items[0].mediaRequest!!.url
					string = try
					{
						// Title and poster come from the inner "movie" object; without it the
						// title falls back to one derived from the first media URL and the poster
						// to null.
						QualityUtils.readTitle("title", string, flashVars.getJSONObject("movie"))
					} catch (titleException: JSONException)
					{
						QualityUtils.titleFromUrl(string)
					}
					val downloadUrlMappings: Request?
					downloadUrlMappings =
						try
						{
							QualityUtils.readImageRequest(invalidUrl, "poster", flashVars.getJSONObject("movie"))
						} catch (eException: JSONException)
						{
							null
						}
					val dinfo: Request = Request(invalidUrl)
					val mediaPlaylistBuilder: GenericPlayListBuilder =
						GenericPlayListBuilder(Request(invalidUrl))
					mediaPlaylistBuilder.title = string
					mediaPlaylistBuilder.mediaItems = items
					mediaPlaylistBuilder.mediaItemsToIgnore = sources.second as List<GenericMediaItem>
					mediaPlaylistBuilder.thumbnailRequest = downloadUrlMappings
					val builds = arrayOf<GenericPlayList>(mediaPlaylistBuilder.build())
					val builds1: List<GenericPlayList> = Arrays.asList(*builds)
					return if (builds1.isEmpty())
					{
						throw RuntimeException("Generic playlists not set")
					} else
					{
						val mediaParseResult = GenericMultiPlayList()
						mediaParseResult.configRequest = dinfo
						mediaParseResult.playListId = null
						mediaParseResult.playlists = builds1
						(mediaParseResult)
					}
				}
			} catch (exception: Exception)
			{
				throw ExtractionException(invalidUrl, exception)
			}
		}

		@JvmStatic
		fun U(url: String, st: InputStream?, type: Int): GenericMultiPlayList?
		{
			return try
			{
				// The whole stream is read into memory through t1_2.S and decoded with the
				// platform default charset.
				val response = String(t1_2.S(st, 1048576, Int.MAX_VALUE))
				// IntFlags.ordinal turns type into the index switched on here; an index outside 0
				// to 10 returns null, as does Q when the body lacks its marker.
				when (IntFlags.ordinal(type))
				{
					0 -> Q(url, response)
					1 -> V(url, response)
					2 -> W(url, response)
					3 -> L(url, response)
					4 -> S(url, response)
					5 -> M(url, response)
					6 -> R(url, response)
					7 -> T(url, response)
					8 -> O(url, response)
					9 -> P(url, response)
					10 -> N(url, response)
					else -> null
				}
			} catch (e: ExtractionException)
			{
				// Parse failures from any parser arrive as ExtractionException and become error
				// code 2; read failures become code 3. Other exceptions pass through.
				AnalyticsReporter.logError(e)
				throw LoadException(ErrorCode.forCode(2))
			} catch (e: IOException)
			{
				AnalyticsReporter.logError(e)
				throw LoadException(ErrorCode.forCode(3))
			}
		}

		@JvmStatic
		@Throws(ExtractionException::class)
		fun V(url: String, response: String): GenericMultiPlayList
		{
			// One helper instance is shared by the three source-type handlers below, built with
			// tags 13, 14 and 12.
			val helper = p_2(5)
			return try
			{
				val jsonObject = JSONObject(response)
				val mp4Callback = MultiTaskHandler(helper, 13)
				// Sources under the "u" key come before those under "ua"; concatSources keeps that
				// order.
				val streamsList = concatSources(
					p_2.L(
						url,
						jsonObject,
						"u",
						"mp4",
						mp4Callback
					),
					p_2.L(
						url,
						jsonObject,
						"ua",
						"mp4",
						mp4Callback
					)
				)
				val timelineCallback = MultiTaskHandler(helper, 14)
				// The "timeline" sources form the second list of the file group, next to the mp4
				// sources.
				val audioStreamList = concatSources(
					p_2.L(
						url,
						jsonObject,
						"u",
						"timeline",
						timelineCallback
					), p_2.L(
						url,
						jsonObject,
						"ua",
						"timeline",
						timelineCallback
					)
				)
				val fileSources = SourceGroup(
					streamsList,
					audioStreamList
				)
				val hlsCallback = MultiTaskHandler(helper, 12)
				val hlsList = concatSources(
					p_2.L(
						url,
						jsonObject,
						"u",
						"hls",
						hlsCallback
					), p_2.L(
						url,
						jsonObject,
						"ua",
						"hls",
						hlsCallback
					)
				)
				// HLS sources form a separate group with an empty second list, split together with
				// the file group.
				val map = QualityUtils.splitSources(
					url, fileSources, SourceGroup(
						hlsList,
						emptyList<Any>()
					), MultiTaskHandler(11)
				)
				// optString never throws; a title that t1_2.P rejects becomes "video", otherwise
				// it is sanitized for use as a file name.
				var name = jsonObject.optString("title")
				if (t1_2.P(name))
				{
					name = FileNames.sanitizeFileName(name)
				} else
				{
					name = "video"
				}
				val mediaMeta = try
				{
					val jSONArray: JSONArray? = jsonObject.optJSONArray("t")
					if (jSONArray != null)
					{
						// Picks the entry with the smallest "h"; the strict comparison keeps the
						// first of equal heights. Example: heights 720, 360, 360 choose the "i"
						// value of the first 360 entry.
						var minHeight = Int.MAX_VALUE
						var poster: String? = null
						for (index in 0 until jSONArray.length())
						{
							val jsonObject2 = jSONArray.getJSONObject(index)
							// An entry without "h" or "i" throws JSONException, which drops the
							// thumbnail altogether, not just that entry.
							val h = jsonObject2.getInt("h")
							if (h < minHeight)
							{
								poster = jsonObject2.getString("i")
								minHeight = h
							}
						}
						if (poster != null)
						{
							Request(
								AbstractEncoder.resolveUrl(url, poster),
								QualityUtils.headersFor(url)
							)
						} else
						{
							null
						}
					} else
					{
						null
					}
				} catch (e: JSONException)
				{
					null
				}
				val dinfo: Request = Request(url)
				val mediaPlaylistBuilder: GenericPlayListBuilder
				mediaPlaylistBuilder = GenericPlayListBuilder(Request(url))
				mediaPlaylistBuilder.title = name
				mediaPlaylistBuilder.mediaItems = map.first as List<GenericMediaItem>
				mediaPlaylistBuilder.mediaItemsToIgnore = map.second as List<GenericMediaItem>
				mediaPlaylistBuilder.thumbnailRequest = mediaMeta
				val list =
					Arrays.asList(*arrayOf<GenericPlayList>(mediaPlaylistBuilder.build()))
				if (list.isEmpty())
				{
					throw RuntimeException("Generic playlists not set")
				}
				val mediaParseResult = GenericMultiPlayList()
				mediaParseResult.configRequest = dinfo
				mediaParseResult.playListId = null
				mediaParseResult.playlists = list
				(mediaParseResult)
			} catch (eException: Exception)
			{
				throw ExtractionException(url, eException)
			}
		}

		@JvmStatic
		@Throws(ExtractionException::class)
		fun W(url: String, response: String): GenericMultiPlayList
		{
			return try
			{
				val responseData = JSONObject(response)
				// Progressive, HLS and DASH sources each fill the first list of their own group;
				// splitThreeSources merges them into the pair of items to use and to ignore.
				val streamsList = AbstractEncoder.parseProgressiveSources(url, responseData)
				val hlsSources = AbstractEncoder.parseCdns(url, responseData, "hls", DispatchHandler(13))
				val dashSources =
					AbstractEncoder.parseCdns(url, responseData, "dash", DispatchHandler(14))
				val sDStreams = QualityUtils.splitThreeSources(
					url, SourceGroup(
						streamsList,
						emptyList<Any>()
					), SourceGroup(
						hlsSources,
						emptyList<Any>()
					), SourceGroup(
						dashSources,
						emptyList<Any>()
					), DispatchHandler(12)
				)
				// A missing video object or title yields "video", as does a title that t1_2.P
				// rejects.
				val rawTitle = try
				{
					val videoTitle = responseData.getJSONObject("video").getString("title")
					if (t1_2.P(videoTitle))
					{
						FileNames.sanitizeFileName(videoTitle)
					} else
					{
						"video"
					}
				} catch (eException: JSONException)
				{
					"video"
				}
				val mediaMeta = try
				{
					// getJSONObject throws without a video object, so the thumbnail is null; a
					// missing thumbs object also gives null, and otherwise selectBestSource builds
					// the request from it.
					val thumbsObj: JSONObject? = responseData.getJSONObject("video").optJSONObject("thumbs")
					if (thumbsObj != null)
					{
						AbstractEncoder.selectBestSource(url, thumbsObj)
					} else
					{
						null
					}
				} catch (e: JSONException)
				{
					null
				}
				val dinfo: Request = Request(url)
				val mediaPlaylistBuilder: GenericPlayListBuilder
				mediaPlaylistBuilder = GenericPlayListBuilder(Request(url))
				mediaPlaylistBuilder.title = rawTitle
				mediaPlaylistBuilder.mediaItems = sDStreams.first as List<GenericMediaItem>
				mediaPlaylistBuilder.mediaItemsToIgnore = sDStreams.second as List<GenericMediaItem>
				mediaPlaylistBuilder.thumbnailRequest = mediaMeta
				val builds = arrayOf<GenericPlayList>(mediaPlaylistBuilder.build())
				val builds1: List<GenericPlayList> = Arrays.asList(*builds)
				return if (builds1.isEmpty())
				{
					throw RuntimeException("Generic playlists not set")
				} else
				{
					val mediaParseResult = GenericMultiPlayList()
					mediaParseResult.configRequest = dinfo
					mediaParseResult.playListId = null
					mediaParseResult.playlists = builds1
					(mediaParseResult)
				}
			} catch (exception: Exception)
			{
				throw ExtractionException(url, exception)
			}
		}

		@JvmStatic
		fun X(translationAnimatorSet: AnimatorSet, list: ArrayList<Animator>)
		{
			// Finds the latest end time among the animators, duration plus start delay. Example:
			// 300 ms after a 100 ms delay and 500 ms with no delay give 500.
			val size = list.size
			var totalDuration = 0L
			for (index in 0 until size)
			{
				val animator = list[index]
				val startDelay = animator.startDelay
				totalDuration = Math.max(totalDuration, animator.duration + startDelay)
			}
			// An animator from 0 to 0 with that duration is inserted first, so the caller's list
			// is changed and the set runs at least as long as its longest member.
			val valueAnimator = ValueAnimator.ofInt(0, 0)
			valueAnimator.duration = totalDuration
			list.add(0, valueAnimator)
			translationAnimatorSet.playTogether(list)
		}

		@JvmStatic
		fun Y(builder: JsonObjectBuilder, key: String, value: Boolean?)
		{
			// JsonPrimitive maps a null value to JsonNull, and put replaces any earlier value
			// under the same key.
			builder.put(key, JsonPrimitive(value))
		}

		@JvmStatic
		fun Z(builder: JsonObjectBuilder, key: String, value: String?)
		{
			// Same handling of null and of a repeated key as Y.
			builder.put(key, JsonPrimitive(value))
		}

		@JvmStatic
		fun <V> a(serializer: KSerializer<V>): KSerializer<Map<String, V>>
		{
			// Keys are serialized as strings; values use the given serializer.
			return MapSerializer(String.serializer(), serializer)
		}

		@JvmStatic
		fun b(bArr: ByteArray, offset: Int, bArr2: ByteArray, offset2: Int, length: Int): Boolean
		{
			// Compares length bytes of bArr from offset with bArr2 from offset2 and stops at the
			// first mismatch. A length of zero or less returns true without reading the arrays; a
			// range past either end throws ArrayIndexOutOfBoundsException. Example: [1,2,3] from 1
			// against [2,3] from 0 with length 2 is true.
			if (length > 0)
			{
				var index = 0
				do
				{
					val next = index + 1
					if (bArr[index + offset] != bArr2[index + offset2])
					{
						return false
					}
					if (next >= length)
					{
						return true
					}
					index = next
				} while (true)
			} else
			{
				return true
			}
		}

		@JvmStatic
		fun c(view: View, stepSize: Float, x: Float): Float
		{
			if (j == null)
			{
				val symbols = DecimalFormatSymbols(Locale.ENGLISH)
				symbols.decimalSeparator = '.'
				j = DecimalFormat("#.##", symbols)
			}
			val numberFormat: NumberFormat = j!!
			// The touch position becomes a fraction of the view width, rounded to two decimals.
			// Example: left 0, width 200 and x 130 give 0.65.
			val floatValue: Float =
				java.lang.Float.parseFloat(numberFormat.format(((x - view.left) / view.width).toDouble()))
			// Snaps to the nearest multiple of stepSize: with step 0.25, 0.65 / 0.25 = 2.6 rounds
			// to 3, giving 0.75.
			val roundValue: Float = Math.round(floatValue / stepSize) * stepSize
			// view.tag must hold an Int or the cast throws. With tag 4 the result is 4 - (1 -
			// 0.75) = 3.75, formatted again to two decimals.
			return java.lang.Float.parseFloat(
				numberFormat.format(
					((view.tag as Int) - (1.0f - roundValue)).toDouble()
				)
			)
		}

		/** Resolves the styles named by [ids] and chains them onto [style]. */
		@JvmStatic
		fun c0(style: y3.f_2?, ids: Array<String>?, map: Map<String, y3.f_2>): y3.f_2?
		{
			if (style == null)
			{
				if (ids == null)
				{
					return null
				}
				if (ids.size == 1)
				{
					// A single id returns the map's own instance, or null when the id is not in
					// the map.
					return map[ids[0]]
				}
				// An empty ids array falls through and returns null.
				if (ids.size > 1)
				{
					// Several ids are passed to a new f_2 in array order, so the result is a new
					// instance, not a map entry.
					val combined = y3.f_2()
					for (id in ids)
					{
						combined.a(map[id])
					}
					return combined
				}
			} else
			{
				// With a given style, each named entry is passed to style.a in array order and
				// that same style is returned; null or empty ids return it unchanged.
				if (ids != null && ids.size == 1)
				{
					style.a(map[ids[0]])
					return style
				}
				if (ids != null && ids.size > 1)
				{
					for (id in ids)
					{
						style.a(map[id])
					}
				}
			}
			return style
		}

		/** Reverses the byte order of an int. */
		@JvmStatic
		fun d0(i: Int): Int
		{
			// Example: 0x11223344 becomes 0x44332211. The infix operators group left to right, so
			// each mask is applied before its shift, and ushr keeps the sign bit of the high byte
			// from spreading.
			return ((0xFF0000 and i) ushr 8) or (-0x1000000 and i ushr 24) or (0x0000FF00 and i shl 8) or (255 and i shl 24)
		}

		@JvmStatic
		fun e0(sd: ArrayList<BookmarkEntry>)
		{
			val item_count = sd.size
			val bm_to_add: MutableList<BrowserEntry> = ArrayList(item_count)
			for (entry: BookmarkEntry in sd)
			{
				val title: String = entry.name
				val url: String = entry.url
				val icon: Bitmap? = entry.bitmap
				val flags: Int = entry.index
				// An entry with its own icon gets the decimal hashCode of its URL as tag, which
				// may be negative; one without gets a default icon built from title and URL and no
				// tag text.
				val tag = if (icon != null) url.hashCode().toString() else ""
				val final_icon = icon ?: BrowserEntry.createDefaultIcon(title, url)
				bm_to_add.add(
					BrowserEntry(-1L, title, url, tag, final_icon, flags)
				)
			}
			// An empty input returns before the store or its lock is touched.
			if (bm_to_add.isEmpty())
			{
				return
			}
			val db = AdblockEngine.getBookmarkStore()
			// The cache check, the store update and the batch are all done under bookmarkLock so
			// they see one state of the store.
			synchronized(DbLock.bookmarkLock) {
				val seq = FileBatch()
				for (bm_it in bm_to_add)
				{
					// Entries already in the cache are skipped, so the same data imported twice is
					// not added again.
					if (!db.cache.containsEntry(bm_it))
					{
						db.addBookmark(bm_it)
						// The queued operation receives bm_it.copy(), not the entry handed to
						// addBookmark.
						seq.add(BookmarkDbOperation(bm_it.copy(), 1))
					}
				}
				// The batch is posted once and listeners notified only when at least one entry was
				// new.
				if (seq.isNotEmpty())
				{
					db.dbExecutor.post(seq)
					db.notifyChanged()
				}
			}
		}

		@JvmStatic
		fun f0(data: app.core2.MultiTypeHelper)
		{
			val sc_items = data.first as ArrayList<HistoryEntry>
			val item_count = sc_items.size
			val sc_to_add: MutableList<ShortcutEntry> = ArrayList(item_count)
			for (entry: HistoryEntry in sc_items)
			{
				val title: String = entry.name
				val achor_id: String = entry.url
				val icon: Bitmap? = entry.bitmap
				val flags = entry.index
				// An anchor id is made only when an icon came with the entry: "sc_" plus the
				// absolute hashCode of the URL, such as "sc_42". Math.abs leaves Int.MIN_VALUE
				// negative, so that one hash keeps a minus sign.
				val anchor_id = if (icon != null) "sc_" + Math.abs(achor_id.hashCode()) else ""
				val final_icon = icon ?: ShortcutEntry.createDefaultIcon(title, achor_id)
				sc_to_add.add(
					ShortcutEntry(anchor_id, achor_id, title, final_icon, flags)
				)
			}
			if (sc_to_add.size > 0)
			{
				val db = AdblockEngine.getShortcutStore()
				synchronized(DbLock.shortcutsLock) {
					val seq = FileBatch()
					for (sc_it in sc_to_add)
					{
						// Entries equal to one already in the cache are skipped; each new one
						// takes the next value of ShortcutStore.nextPosition, which is incremented
						// every time.
						if (!(db.cache.entries as ArrayList<Any?>).contains(sc_it))
						{
							sc_it.position = ShortcutStore.nextPosition++
							val cache = db.cache
							// The cache gets one copy of the entry and the queued database
							// operation another.
							if (!(cache.entries as ArrayList<Any?>).contains(sc_it))
							{
								(cache.entries as ArrayList<Any?>).add(sc_it.copy())
							}
							seq.add(ShortcutDbOperation(sc_it.copy(), 1))
						}
					}
					if (seq.isNotEmpty())
					{
						db.dbExecutor.post(seq)
						db.notifyChanged()
					}
				}
			}
			// Bookmarks are imported after shortcuts and outside shortcutsLock; e0 takes
			// bookmarkLock itself.
			e0(data.second as ArrayList<BookmarkEntry>)
		}

		@JvmStatic
		fun C(editText: EditText): Boolean
		{
			// An inputType of 0 is InputType.TYPE_NULL, so only a zero type returns false.
			return editText.inputType != 0
		}

		@JvmStatic
		fun g(o1: Any?, message: String?)
		{
			// Returns normally for any non-null o1.
			if (o1 == null)
			{
				throw NullPointerException(message)
			}
		}

		@JvmStatic
		fun s(kClass: KClass<*>): Class<*>
		{
			return kClass.java
		}

		@JvmStatic
		fun t(kClass: KClass<*>): Class<*>
		{
			var clasVar: Class<*> = kClass.java
			if (!clasVar.isPrimitive)
			{
				return clasVar
			} else
			{
				val name = clasVar.name
				// Primitive classes are swapped for their boxed class so isInstance works on
				// values. Example: Int::class gives java.lang.Integer instead of int, and void
				// maps to Void.
				clasVar = when (name)
				{
					"double" -> Double::class.javaObjectType
					"int" -> Int::class.javaObjectType
					"byte" -> Byte::class.javaObjectType
					"char" -> Char::class.javaObjectType
					"long" -> Long::class.javaObjectType
					"void" -> Void::class.java
					"boolean" -> Boolean::class.javaObjectType
					"float" -> Float::class.javaObjectType
					"short" -> Short::class.javaObjectType
					else -> clasVar
				}
				return clasVar
			}
		}

		@JvmStatic
		fun D(ownerName: String?, valueNames: List<*>?): String
		{
			// Joins the items' toString values with ownerName between them. Example: [a, b, c] and
			// ", " give "a, b, c". A null or empty list, or a null separator with items, throws
			// IllegalArgumentException; a null item throws NullPointerException.
			if (valueNames != null && valueNames.size != 0)
			{
				return if (ownerName == null)
				{
					throw IllegalArgumentException("separator might not be null!")
				} else
				{
					val enumType: StringBuilder = StringBuilder()
					var s = 0
					while (s < valueNames.size)
					{
						enumType.append(valueNames[s]!!.toString())
						++s
						if (s < valueNames.size)
						{
							enumType.append(ownerName)
						}
					}
					enumType.toString()
				}
			}
			throw IllegalArgumentException("valueList might not be null or empty!")
		}

		@JvmStatic
		fun x(task: DownloadTask): IntArray
		{
			// A task with a timestamp uses expiresAt paired with a fixed 1,000,000; otherwise the
			// file repository's completed counts are used when it holds the download, and
			// updatedAt with totalSize when it does not.
			val progress = if (task.hasTimestamp()) {
				longArrayOf(
					task.expiresAt,
					1_000_000L
				)
			} else {
				val dbItem = AdblockEngine.getFileRepository()
				val stored: LongArray =
					if (dbItem.contains(task.downloadId)) dbItem.countCompleted(task.downloadId) else longArrayOf(
						task.updatedAt,
						task.totalSize
					)
				stored
			}
			return ProgressCalc.toIntPair(progress[0], progress[1])
		}

		@JvmStatic
		fun g0(v: WebView)
		{
			val defaultDarkening: Boolean = AppSettings.algorithmicWebContentDarkening
			// The stored "webContentDarkening" choice, which m0 writes, is read with
			// AppSettings.algorithmicWebContentDarkening as its default.
			val aTheme: Boolean = AppSettings.preferences.getBooleanPref("webContentDarkening", defaultDarkening)
			if (App.isFeatureEnabled(androidx.webkit.WebViewFeature.FORCE_DARK))
			{
				val woptions: WebSettings = v.settings
				// Throws UnsupportedOperationException when the WebView lacks the feature.
				WebSettingsCompat.setForceDark(woptions, if (aTheme) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF)
			}
		}

		@JvmStatic
		fun h(arrayLength: Long, offset: Long, count: Long)
		{
			// OR-ing offset and count is negative when either is negative. Testing arrayLength -
			// offset < count instead of offset + count > arrayLength avoids a Long overflow.
			// Example: size 10, offset 4, count 7 fails because 6 < 7, with message size=10
			// offset=4 byteCount=7.
			if ((offset or count) < 0 || offset > arrayLength || arrayLength - offset < count)
			{
				val res: StringBuilder = StringBuilder().append("size=").append(arrayLength).append(" offset=")
				throw ArrayIndexOutOfBoundsException(res.append(offset).append(" byteCount=").append(count).toString())
			}
		}

		@JvmStatic
		fun h0(view: TextView, list: ColorStateList?)
		{
			// From API 24 the platform setter is used; older views are tinted only if they
			// implement TintableCompoundDrawablesView, and others are left as they are.
			if (Build.VERSION.SDK_INT >= 24)
			{
				view.compoundDrawableTintList = list
			} else if (view is TintableCompoundDrawablesView)
			{
				(view as TintableCompoundDrawablesView).setSupportCompoundDrawablesTintList(list)
			}
		}

		@JvmStatic
		fun i0(view: TextView, firstBaselineToTopHeight: Int)
		{
			t1_2.o(firstBaselineToTopHeight)
			if (Build.VERSION.SDK_INT >= 28)
			{
				view.firstBaselineToTopHeight = firstBaselineToTopHeight
				return
			}
			val fontMetricsInt: Paint.FontMetricsInt = view.paint.fontMetricsInt
			val top: Int
			// With font padding the first line starts at the font's top, else at its ascent; both
			// are negative offsets above the baseline.
			if (view.includeFontPadding)
			{
				top = fontMetricsInt.top
			} else
			{
				top = fontMetricsInt.ascent
			}
			// Padding is set only when the wanted distance exceeds what the font already gives.
			// Example: wanted 40 and top -30 set a top padding of 10; wanted 20 leaves the padding
			// untouched.
			if (firstBaselineToTopHeight > Math.abs(top))
			{
				view.setPadding(view.paddingLeft, firstBaselineToTopHeight + top, view.paddingRight, view.paddingBottom)
			}
		}

		@JvmStatic
		fun j0(view: TextView, lastBaselineToBottomHeight: Int)
		{
			t1_2.o(lastBaselineToBottomHeight)
			val fontMetricsInt: Paint.FontMetricsInt = view.paint.fontMetricsInt
			val bottom: Int
			// bottom and descent are positive distances below the baseline; the choice follows
			// includeFontPadding as in i0.
			if (view.includeFontPadding)
			{
				bottom = fontMetricsInt.bottom
			} else
			{
				bottom = fontMetricsInt.descent
			}
			// Example: wanted 20 and descent 8 set a bottom padding of 12. Unlike i0 there is no
			// API-level branch, so the padding is always computed by hand.
			if (lastBaselineToBottomHeight > Math.abs(bottom))
			{
				view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, lastBaselineToBottomHeight - bottom)
			}
		}

		/** Returns 2 when an AVC decoder covers the reference performance point, 1 when none does, 0 when unknown. */
		@JvmStatic
		fun k(z: Boolean): Int
		{
			try
			{
				val builder = Format.Builder()
				builder.setSampleMimeType(MimeTypes.normalizeMimeType("video/avc"))
				val format = builder.build()
				if (format.sampleMimeType != null)
				{
					// Only the first decoder that reports performance points decides the result. A
					// DecoderQueryException or a missing sample MIME type gives 0.
					val infos = MediaCodecUtil.getDecoderInfosSoftMatch(MediaCodecSelector.DEFAULT, format, z, false)
					for (index in 0 until infos.size)
					{
						val capabilities = infos.get(index).capabilities
						if (capabilities != null && capabilities.videoCapabilities != null)
						{
							val supportedPerformancePoints: List<MediaCodecInfo.VideoCapabilities.PerformancePoint>? =
								capabilities.videoCapabilities.supportedPerformancePoints
							if (supportedPerformancePoints != null && !supportedPerformancePoints.isEmpty())
							{
								// The reference point is 1280x720 at 60 frames per second.
								val point = MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60)
								for (pointIndex in 0 until supportedPerformancePoints.size)
								{
									if (supportedPerformancePoints[pointIndex].covers(point))
									{
										return 2
									}
								}
								return 1
							}
						}
					}
				}
			} catch (exception: MediaCodecUtil.DecoderQueryException)
			{
			}
			return 0
		}

		@JvmStatic
		fun k0(player: Player, items: e4.r_2)
		{
			val startIndex = items.b
			val mediaItems = items.a
			// -1 means there is no start index. When command 20 (change media items) is not available only the first item is
			// set, and an empty list leaves the player as it was.
			if (startIndex == -1)
			{
				if (player.isCommandAvailable(20))
				{
					player.setMediaItems(mediaItems)
				} else if (!mediaItems.isEmpty())
				{
					player.setMediaItem(mediaItems.get(0) as MediaItem)
				}
			} else
			{
				// With the command the whole list, the start index and the position are passed;
				// the fallback keeps only the first item and the position.
				val canSetItems = player.isCommandAvailable(20)
				val startPosition = items.c
				if (canSetItems)
				{
					player.setMediaItems(mediaItems, items.b, startPosition)
				} else if (!mediaItems.isEmpty())
				{
					player.setMediaItem(mediaItems.get(0) as MediaItem, startPosition)
				}
			}
		}

		@JvmStatic
		@OptIn(InternalSerializationApi::class)
		fun l(serializer: AbstractPolymorphicSerializer<*>, encoder: Encoder, value: Any)
		{
			encoder.serializersModule
			val baseClass: KClass<*> = serializer.baseClass
			if (t(baseClass).isInstance(value))
			{
				TypeIntrinsics.isFunctionOfArity(null, 1)
			}
			// simpleName is null for anonymous and local classes, so toString() names the class
			// then. Every path ends in the throw below, so this method never returns normally.
			val valueClass: KClass<*> = Reflection.getOrCreateKotlinClass(value.javaClass)
			val name: String? = valueClass.simpleName
			val subClassName = name ?: valueClass.toString()
			// The subclass is not registered for polymorphic serialization under baseClass.
			throw SerializationException(
				"Class '$subClassName' is not registered for polymorphic serialization in the scope of '${baseClass.simpleName}'.\n" +
					"To be registered automatically, class '$subClassName' has to be '@Serializable', and the base class '${baseClass.simpleName}' has to be sealed and '@Serializable'.\n" +
					"Alternatively, register the serializer for '$subClassName' explicitly in a corresponding SerializersModule."
			)
		}

		@JvmStatic
		fun l0(view: TextView, resId: Int)
		{
			// API 23 added the one-argument setter; older versions need the context to resolve
			// resId.
			if (Build.VERSION.SDK_INT >= 23)
			{
				view.setTextAppearance(resId)
			} else
			{
				view.setTextAppearance(view.context, resId)
			}
		}

		/** Clears the unthemed entries of a ThemedResourceCache through reflection. */
		@JvmStatic
		fun m(drawableCache: Any?)
		{
			if (!d)
			{
				try
				{
					c = Class.forName("android.content.res.ThemedResourceCache")
				} catch (exception: ClassNotFoundException)
				{
				}
				d = true
			}
			// Later calls return at once when the class or the field could not be found.
			val cacheClass = c ?: return
			if (!f)
			{
				try
				{
					e = cacheClass.getDeclaredField("mUnthemedEntries")
					e!!.isAccessible = true
				} catch (exception: NoSuchFieldException)
				{
				}
				f = true
			}
			val entriesField = e ?: return
			var entries: LongSparseArray<*>? = null
			try
			{
				// Field.get throws IllegalArgumentException, not caught here, when drawableCache
				// is not of the cache class; IllegalAccessException is caught and nothing is
				// cleared.
				entries = entriesField.get(drawableCache) as LongSparseArray<*>?
			} catch (exception: IllegalAccessException)
			{
			}
			if (entries != null)
			{
				entries.clear()
			}
		}

		@JvmStatic
		fun m0()
		{
			if (!App.isFeatureEnabled(androidx.webkit.WebViewFeature.FORCE_DARK))
			{
				return
			}
			// Theme index 0 follows the system night mode, 1 stores darkening off and 2 on; any
			// other index leaves the stored value alone.
			val mode = IntFlags.ordinal(AppSettings.getAppTheme())
			if (mode != 0)
			{
				if (mode != 1)
				{
					if (mode == 2)
					{
						AppSettings.preferences.putBooleanPref("webContentDarkening", true)
					}
				} else
				{
					AppSettings.preferences.putBooleanPref("webContentDarkening", false)
				}
			} else
			{
				// 0x30 masks the night bits of uiMode and 32 is the night-yes value. Example:
				// uiMode 0x21 gives 0x20, so darkening is stored as true.
				val isNightMode = (App.context.resources.configuration.uiMode and 0x30) == 32
				AppSettings.preferences.putBooleanPref("webContentDarkening", isNightMode)
			}
		}

		@JvmStatic
		fun n(uriString: String): String
		{
			return try
			{
				// A missing address or any parse failure gives "", and failures are logged.
				val address: String = MailTo.parse(uriString).to ?: ""
				address
			} catch (e: Exception)
			{
				AnalyticsReporter.logError(e)
				""
			}
		}

		@JvmStatic
		fun o(uriString: String, headerName: String): Array<String>
		{
			return try
			{
				val mailTo = MailTo.parse(uriString)
				val headers = mailTo.headers
				val result = headers[headerName]
				// The header value is split on ';'. Example: "a;b" gives [a, b], and split drops
				// trailing empty pieces. A missing header or a failure returns an empty array.
				if (result != null) Pattern.compile(";").split(result) else arrayOf()
			} catch (e: Exception)
			{
				AnalyticsReporter.logError(e)
				arrayOf()
			}
		}

		@JvmStatic
		fun p(requestInfo: Request): InputStream?
		{
			return try
			{
				val request = DefaultHttpCall()
				request.setRequest(requestInfo)
				val method: String = try
				{
					val url = requestInfo.url
					// Paths that UrlPatterns.isSourceApiPath accepts are fetched with POST, the
					// same test by which v returns 6; every other URL uses GET.
					if (UrlPatterns.isSourceApiPath(URL(url))) "POST" else "GET"
				} catch (e: MalformedURLException)
				{
					AnalyticsReporter.logError(e)
					"GET"
				}
				request.method = method
				val response: HttpResponse = request.execute()
				// Any status other than 200 becomes error 4 with the status code attached.
				if (response.statusCode() != 200)
				{
					throw LoadException(ErrorCode(4, response.statusCode()))
				}
				// The caller gets the open body stream, which U then reads.
				response.body()
			} catch (e: IOException)
			{
				// An IOException becomes error code 3, the same code U uses for read failures.
				throw LoadException(ErrorCode.forCode(3))
			}
		}

		@JvmStatic
		fun p0(callback: ActionMode.Callback?, view: TextView): ActionMode.Callback?
		{
			// TextViewCompat wraps the callback for the view; o0 takes the wrapper back off.
			return TextViewCompat.wrapCustomSelectionActionModeCallback(view, callback)
		}

		@JvmStatic
		fun o0(callback: ActionMode.Callback?): ActionMode.Callback?
		{
			return TextViewCompat.unwrapCustomSelectionActionModeCallback(callback)
		}

		@JvmStatic
		@Throws(ParseException::class)
		fun q0(tag: String, character: String): String
		{
			// The capacity covers the two quotes, and each escaped quote grows it. Example: ab"c
			// becomes "ab\"c". A whitespace first character fails with ILLEGAL_WHITESPACE for
			// character, the tag being written.
			return WriteUtil.writeQuotedString(tag, character)
		}

		@JvmStatic
		fun r(trackInfos: ArrayList<TrackInfo>): Long
		{
			// Tracks without "durationUs" are skipped. Example: 2,000,000 and 3,500,000 give
			// 3,500,000; an empty list gives 0.
			var max = 0L
			for (trackInfo in trackInfos)
			{
				if (trackInfo.format.containsKey("durationUs"))
				{
					max = Math.max(max, trackInfo.format.getLong("durationUs"))
				}
			}
			return max
		}

		@JvmStatic
		fun u(mediaRequest: Request): String?
		{
			val videoUrl: String = mediaRequest.url
			// Searches for "video/" after the host marker, 10 being that marker's length; without
			// the marker indexOf starts from 0, since a negative start counts as 0.
			var index = videoUrl.indexOf("twimg.com/")
			if (index != -1)
			{
				index += 10
			} else
			{
				index = -1
			}
			// 6 and 12 skip the lengths of "video/" and "video_thumb/", and the id runs from there
			// to the next '/'. Example: a path ending in video/123/a.mp4 gives 123.
			var startIndex = videoUrl.indexOf("video/", index)
			if (startIndex != -1)
			{
				startIndex += 6
			} else
			{
				startIndex = videoUrl.indexOf("video_thumb/", startIndex)
				if (startIndex != -1)
				{
					startIndex += 12
				} else
				{
					startIndex = -1
				}
			}
			val endIndex: Int
			if (startIndex != -1)
			{
				endIndex = videoUrl.indexOf('/', startIndex)
			} else
			{
				endIndex = -1
			}
			// No marker, or no '/' after the id, returns null.
			return if (endIndex != -1) videoUrl.substring(startIndex, endIndex) else null
		}

		@JvmStatic
		fun w(serializer: KSerializer<Any>): KSerializer<*>
		{
			// An already nullable serializer is returned as it is instead of being wrapped again.
			return if (!serializer.descriptor.isNullable) serializer.nullable else serializer
		}

		/** Returns the response kind handled by [U] for a URL, 12 when none matches. */
		@JvmStatic
		fun v(url: String): Int
		{
			try
			{
				// Rules are tried in order and the first match wins, so a URL that fits two rules
				// gets the lower number.
				val parsedUrl = URL(url)
				// Kind 1 needs either a post URL with the "__a=1&__d=dis" query text, or a listed
				// host with both /api/v1/media/ and /info/ in the URL.
				if (android.support.v4.media.session.b_2.W(
						url,
						InstagramUrls.postUrlPrefixes
					) && url.contains(
						"__a=1&__d=dis"
					) || android.support.v4.media.session.b_2.L(
						AbstractEncoder.getUrlHost(url),
						InstagramUrls.hostUrls as List<*>
					) && url.contains("/api/v1/media/") && url.contains("/info/")
				)
				{
					return 1
				}

				// endsWith on the host also accepts its subdomains.
				if (parsedUrl.host.endsWith("rumble.com") && url.contains("/embedJS/u3/?request=video"))
				{
					return 2
				}

				if (parsedUrl.host.endsWith("player.vimeo.com") && parsedUrl.path.contains("/config"))
				{
					return 3
				}

				if (parsedUrl.host.endsWith("eporner.com") && parsedUrl.path.startsWith("/xhr/video/"))
				{
					return 4
				}

				if (url.contains("noodlemagazine.com/playlist/"))
				{
					return 5
				}

				if (UrlPatterns.isSourceApiPath(parsedUrl))
				{
					return 6
				}

				if (url.contains("my.mail.ru/+/video/meta/"))
				{
					return 7
				}

				val embedIndex = url.indexOf("ok.ru/videoembed/")
				if (embedIndex != -1)
				{
					// The embed marker must appear before the first '?', so one that occurs only
					// in the query string does not count.
					val queryIndex = url.indexOf('?')
					if (queryIndex == -1 || embedIndex < queryIndex)
					{
						return 8
					}
				}

				if (MediaUtils.isPlayerConfigUrl(parsedUrl))
				{
					return 9
				}

				val query = parsedUrl.query
				// t1_2.P is consulted before contains on the query, which is null when the URL has
				// none.
				if (parsedUrl.path.contains("/player_config_json") && t1_2.P(query) && query.contains(
						"vid="
					)
				)
				{
					return 10
				}

				val query1 = parsedUrl.query
				if (parsedUrl.path.contains("/applyVideo.php") && t1_2.P(query1) && query1.contains(
						"data="
					)
				)
				{
					return 11
				}
			} catch (exception: MalformedURLException)
			{
				// A malformed URL is logged and falls through to 12, like an unmatched one.
				AnalyticsReporter.logError(exception)
			}

			return 12
		}

		@JvmStatic
		fun y(textView: TextView): PrecomputedTextCompat.Params
		{
			val sdk = Build.VERSION.SDK_INT
			if (sdk >= 28)
			{
				// From API 28 the view's own metrics parameters are reused unchanged.
				return PrecomputedTextCompat.Params(textView.textMetricsParams)
			}
			// Below 28 the paint is copied so the params do not share the view's TextPaint.
			val paint = TextPaint(textView.paint)
			var isRtl = false
			var breakStrategy: Int
			var hyphenationFrequency: Int
			if (sdk >= 23)
			{
				breakStrategy = 1
				hyphenationFrequency = 1
			} else
			{
				breakStrategy = 0
				hyphenationFrequency = 0
			}
			var heuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
			// API 23 and later take break strategy and hyphenation from the view; older versions
			// keep 0.
			if (sdk >= 23)
			{
				breakStrategy = textView.breakStrategy
				hyphenationFrequency = textView.hyphenationFrequency
			}
			// Password fields are always laid out left to right.
			if (textView.transformationMethod is PasswordTransformationMethod)
			{
				heuristic = TextDirectionHeuristics.LTR
			} else if (sdk >= 28 && (textView.inputType and 0xf) == 3)
			{
				val directionality = Character.getDirectionality(android.icu.text.DecimalFormatSymbols.getInstance(textView.textLocale).digitStrings[0].codePointAt(0))
				heuristic = if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT && directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) TextDirectionHeuristics.LTR
				else TextDirectionHeuristics.RTL
			} else
			{
				// Explicit text directions map to fixed heuristics; 6 keeps FIRSTSTRONG_LTR, and
				// the default uses FIRSTSTRONG_RTL only when the layout direction is 1, right to
				// left.
				if (textView.layoutDirection == 1)
				{
					isRtl = true
				}
				when (textView.textDirection)
				{
					2 -> heuristic = TextDirectionHeuristics.ANYRTL_LTR
					3 -> heuristic = TextDirectionHeuristics.LTR
					4 -> heuristic = TextDirectionHeuristics.RTL
					5 -> heuristic = TextDirectionHeuristics.LOCALE
					6 ->
					{
					}
					7 -> heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
					else -> if (isRtl)
					{
						heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
					}
				}
			}
			return PrecomputedTextCompat.Params.Builder(paint).setTextDirection(heuristic).setBreakStrategy(breakStrategy)
				.setHyphenationFrequency(hyphenationFrequency).build()
		}
	}
}
