/*
 * Serializable record of one download: its URL, request, name, status code, error code,
 * timestamps, sizes and limit. Status codes drive the query methods: 0 pending, 1 running, 3
 * completed and 4 failed, while 2 is always retryable. Identity is the downloadId alone, so equals
 * and hashCode ignore every other field. copy() builds a new task through the full constructor,
 * recomputing urlHash from url.
 */
package app.data;

import app.util.ContextUtils;

import app.mime.MimeTypes;

import http.Request;

import java.io.Serializable;
import java.util.Arrays;

public final class DownloadTask implements Serializable {
    public final boolean encrypted;
    public final String extra;
    public final String name;
    public Request source;

    public long downloadId;

    public int status;

    public int errorCode;

    public String url;

    public boolean paused;

    public long totalSize;

    public long createdAt;

    public long updatedAt;

    public long lastAttemptAt;

    public final long limit;

    public long expiresAt;

    public String urlHash;

    /**
     * Starts a new task with downloadId -1 and status 0. Through the 14-argument constructor this
     * sets createdAt, updatedAt and lastAttemptAt to 0, totalSize, expiresAt and limit to -1, and
     * extra to "".
     */
    public DownloadTask(String str, Request sVar, String str2) {
        this(-1L, false, 0, 0, str, false, sVar, str2, 0L, 0L, -1L, -1L, -1L, "");
    }

    /**
     * Null name and extra become "", so neither field is ever null. urlHash is derived from the
     * url argument on each construction.
     */
    public DownloadTask(long j, boolean z, int i, int i2, String str, boolean z2, Request sVar, String str2, long j2, long j3, long j4, long j5, long j6, long j7, String str3) {
        this.encrypted = z;
        this.downloadId = j;
        this.status = i;
        this.errorCode = i2;
        this.paused = z2;
        this.source = sVar;
        this.name = str2 != null ? str2 : "";
        this.createdAt = j2;
        this.updatedAt = j3;
        this.lastAttemptAt = j4;
        this.totalSize = j5;
        this.expiresAt = j6;
        this.limit = j7;
        this.extra = str3 != null ? str3 : "";
        this.urlHash = ContextUtils.stripPlcPrefix(MimeTypes.getFileName(str));
        this.url = str;
    }

    /**
     * True for status 2, or for status 4 with an error code outside 1008, 2008, 2009, 2011 and
     * 2012. Example: status 4 with code 2004 returns true, status 4 with code 2011 returns false,
     * and status 1 returns false.
     */
    public final boolean canRetry() {
        if (this.status == 2) {
            return true;
        }
        if (isFailed() && this.errorCode != 1008) {
            if (isFailed()) {
                int i = this.errorCode;
                if (i == 2008 || i == 2011) {
                    return false;
                }
            }
            if (!isFailed()) {
                return true;
            }
            int i2 = this.errorCode;
            if (i2 != 2009 && i2 != 2012) {
                return true;
            }
        }
        return false;
    }

    /**
     * source must be non-null, because its own copy() is called; the other fields are passed
     * through unchanged.
     */
    public final DownloadTask copy() {
        return new DownloadTask(this.downloadId, this.encrypted, this.status, this.errorCode, this.url, this.paused, this.source.copy(), this.name, this.createdAt, this.updatedAt, this.lastAttemptAt, this.totalSize, this.expiresAt, this.limit, this.extra);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DownloadTask.class != obj.getClass()) {
            return false;
        }
        return Long.valueOf(this.downloadId).equals(Long.valueOf(((DownloadTask) obj).downloadId));
    }

    public final boolean hasTimestamp() {
        // The constructors default expiresAt to -1, which makes this return false.
        return this.expiresAt != -1;
    }

    public final boolean hasTotalSize() {
        // A totalSize of -1, the default, counts as not known; 0 counts as known.
        return this.totalSize >= 0;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Long.valueOf(this.downloadId)});
    }

    /**
     * Inserts 0 as createdAt and shifts the next five longs on by one: updatedAt, lastAttemptAt,
     * totalSize, expiresAt, limit.
     */
    public DownloadTask(long j, boolean z, int i, int i2, String str, boolean z2, Request sVar, String str2, long j2, long j3, long j4, long j5, long j6, String str3) {
        this(j, z, i, i2, str, z2, sVar, str2, (long) 0, j2, j3, j4, j5, j6, str3);
    }

    public final boolean isCompleted() {
        return this.status == 3;
    }

    public final boolean isFailed() {
        return this.status == 4;
    }

    public final boolean isPending() {
        return this.status == 0;
    }

    public final boolean isPendingOrRunning() {
        return isPending() || isRunning();
    }

    public final boolean isRunning() {
        return this.status == 1;
    }

    public final boolean isServerError() {
        return isFailed() && this.errorCode == 2004;
    }

    public final boolean isWaiting() {
        // Running with error code 0 or 1; any other code while running returns false.
        return isRunning() && (this.errorCode == 0 || this.errorCode == 1);
    }
}
