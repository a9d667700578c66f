/*
 * call casts the single target to whatever its kind expects and returns that case's result; note
 * that the constructor takes the target first, the reverse of ChainedCallable's order. Kind 0 is
 * the single-byte read behind AsyncCloseInputStream.read(). Kinds 9 and 10 return null rather than
 * throwing when the stored config or the settings response cannot be read or parsed. Kind 11
 * returns null when building its connection overruns its time limit.
 */
package app.media;

import android.util.Log;

import app.core2.JobHolder;
import app.core2.MultiTypeHelper;
import app.download.HttpResponse;
import app.util3.CommonUtils;

import com.vungle.ads.internal.r_2;

import config.ConfigFetcher;

import configstore.ConfigFileStorage;
import configstore.StoredConfig;

import crash.CrashReporter;
import crashreport.IdGenerator;
import crashreport.ReportController;

import crashsettings.SettingsRequest;

import downloads.DownloadItem;
import downloads.DownloadTask;

import persistence.FileStore;

import http.TaskCallback;

import httpconn.DefaultConnectionBuilder;

import ids.IdProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.Callable;

import logging.Logger;

import app.fetch.StreamManifestTask;

import net.Connection;
import net.ConnectionBuilder;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

import settingsfetch.SettingsFetchTask;

import app.mime.MediaTypeChecker;
import storage.MediaTypeInfo;
import app.mime.MimeTypes;

import threading.ThreadChecks;

import unsigned.AdPayload;

import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import androidx.webkit.internal.WebViewRenderProcessImpl;

/**
 * Runs one of several small tasks, selected by {@code taskKind}, on a single target.
 */
public final class DispatchCallable implements Callable {

    public final int taskKind;
    public final Object target;

    public DispatchCallable(Object target, int taskKind) {
        this.taskKind = taskKind;
        this.target = target;
    }

    @Override
    public final Object call() throws Exception {
        switch (taskKind) {
            case 0: {
                InputStream stream = (InputStream) target;
                // Yields a value from 0 to 255, or -1 at end of stream, boxed as Integer.
                return stream.read();
            }
            case 1: {
                return new JavaScriptReplyProxyImpl(
                        (JsReplyProxyBoundaryInterface) target);
            }
            case 2: {
                return new WebViewRenderProcessImpl(
                        (WebViewRendererBoundaryInterface) target);
            }
            case 3: {
                return r_2.b((AdPayload) target);
            }
            case 4: {
                return ((DefaultConnectionBuilder) target).build();
            }
            case 5: {
                ReportController reporter = ((CrashReporter) target).controller;
                reporter.getClass();
                ThreadChecks.checkBackgroundThread();
                MultiTypeHelper pair = reporter.crashMarker;
                String fileName = (String) pair.first;
                FileStore dir = (FileStore) pair.second;
                dir.getClass();
                // A marker file, named by the pair's first value under the store's root directory,
                // means a crash was recorded: it is deleted and true is returned, so a later check
                // finds no marker unless one is written again.
                boolean exists = new File((File) dir.rootDir, fileName).exists();
                boolean result = true;
                if (!exists) {
                    // Without a marker, the result depends on native crash data for the current
                    // session, and is false when there is no session id.
                    String path = reporter.currentSessionId();
                    result = path != null
                            && reporter.nativeComponent.hasCrashData(path);
                } else {
                    Log.isLoggable("FirebaseCrashlytics", 2);
                    String name = (String) pair.first;
                    dir.getClass();
                    new File((File) dir.rootDir, name).delete();
                }
                return result;
            }
            case 6: {
                DownloadItem task = (DownloadTask) target;
                // The task name gives both the parent directory and the file name; the rebuilt
                // absolute path is what this case returns.
                String baseDir = MimeTypes.getParentPath(task.getName());
                String absolutePath = MimeTypes
                        .getFile(baseDir, MimeTypes.getFileName(task.getName()))
                        .getAbsolutePath();
                String extension = MimeTypes.getExtension(absolutePath);
                MediaTypeInfo typeInfo = MediaTypeChecker.defaultInfo;
                // HLS (m3u8) and DASH (mpd) targets are made as directories at the full path. Any
                // other name gets its parent directories and an empty file; createNewFile leaves
                // an existing file alone and returns false rather than failing.
                if (extension.equalsIgnoreCase("m3u8")
                        || MimeTypes.getExtension(absolutePath)
                        .equalsIgnoreCase("mpd")) {
                    new File(absolutePath).mkdirs();
                } else {
                    new File(baseDir).mkdirs();
                    new File(absolutePath).createNewFile();
                }
                return absolutePath;
            }
            case 7: {
                return ((ConfigFetcher) target).fetch();
            }
            case 8: {
                return IdProvider.load((IdProvider) target);
            }
            case 9: {
                ConfigFileStorage store = (ConfigFileStorage) target;
                // Locks the same object as ChainedCallable.writeToFile so a read never sees a
                // half-written file.
                synchronized (store) {
                    FileInputStream stream = null;
                    try {
                        stream = store.context.openFileInput(store.fileName);
                        // Sizes the buffer from available(), reads once into it, then parses the
                        // bytes as UTF-8 JSON into a StoredConfig.
                        byte[] content = new byte[stream.available()];
                        stream.read(content, 0, content.length);
                        return StoredConfig.fromJson(new JSONObject(new String(content,
                                "UTF-8")));
                    } catch (JSONException | FileNotFoundException ignored) {
                    } finally {
                        if (stream != null) {
                            stream.close();
                        }
                    }
                    return null;
                }
            }
            case 10: {
                SettingsFetchTask pending = (SettingsFetchTask) ((JobHolder) target).payload;
                SettingsRequest info = (SettingsRequest) pending.request;
                IdGenerator generator = (IdGenerator) pending.client;
                generator.getClass();
                ThreadChecks.checkBlockingThread();
                try {
                    HashMap headers = IdGenerator.buildQueryParams(info);
                    TaskCallback gzip = new TaskCallback(headers, generator.httpClient);
                    HashMap request = (HashMap) gzip.headers;
                    request.put("User-Agent", "Crashlytics Android SDK/19.4.1");
                    request.put("X-CRASHLYTICS-DEVELOPER-TOKEN", "YOUR_CRASHLYTICS_DEVELOPER_TOKEN");
                    IdGenerator.applyHeaders(gzip, info);
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    headers.toString();
                    Log.isLoggable("FirebaseCrashlytics", 2);
                    HttpResponse response = gzip.execute();
                    Logger logger = Logger.instance;
                    logger.canLog(2);
                    int status = response.code;
                    // Only the codes 200 to 203 count as success, and only then is the body parsed
                    // as JSON. A body that does not parse, any other status, or an IOException
                    // from the request all end in null.
                    if (status == 200 || status == 201
                            || status == 202 || status == 203) {
                        String body = (String) response.body;
                        try {
                            return new JSONObject(body);
                        } catch (Exception e) {
                            logger.canLog(5);
                            logger.canLog(5);
                        }
                    } else {
                        logger.canLog(6);
                    }
                } catch (IOException e) {
                }
                return null;
            }
            case 11: {
                StreamManifestTask task = (StreamManifestTask) target;
                task.getClass();
                long start = System.currentTimeMillis();
                ConnectionBuilder builder = new DefaultConnectionBuilder();
                builder.setUrl(task.request.url);
                builder.method = "GET";
                builder.acceptEncoding = "identity";
                // Both timeouts are 3000 ms, and the same 3000 ms also bounds the whole build
                // below.
                builder.connectTimeout = 3000;
                builder.readTimeout = 3000;
                Connection connection = builder.build();
                // The time is measured from before the builder was made. A build that finishes
                // after, say, 3500 ms has its connection closed and returns null, while one at
                // 2900 ms returns the open connection to the caller.
                if (System.currentTimeMillis() - start > 3000L) {
                    System.currentTimeMillis();
                    connection.close();
                    return null;
                }
                return connection;
            }
            default: {
                Connection conn = (Connection) target;
                // Reads from the connection's body through CommonUtils.readUpTo, passing 1024 for
                // both of its size arguments.
                return CommonUtils.readUpTo(conn.getInputStream(), 1024,
                        1024);
            }
        }
    }
}
