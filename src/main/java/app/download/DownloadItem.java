package app.download;

import android.graphics.drawable.Drawable;

import app.data.NamePair;
import app.descriptor.Descriptor;
import app.graphics.ColorUtils;
import app.net.Request;
import app.playlist.BatchRequest;
import app.playlist.SimpleRequest;
import app.util3.StringUtils;
import media.TitledList;

/**
 * Describes one download candidate. source, when set, is the playlist, batch or descriptor the
 * item came from, and selects how the builder derives the dynamic and downloadable flags.
 */
public final class DownloadItem {
    public String name;
    public Request url;
    public Object source;
    public Boolean dynamic;
    public Boolean downloadable;
    public String title;
    public long size;
    public Drawable icon;
    public NamePair headers;

    @Override
    public String toString() {
        // Both branches read url.address, so an item with a null url throws here. The builder
        // never produces one.
        if (source != null) {
            return "name: " + name + ", url: " + url.address + ", has playlist, dynamic: " + dynamic;
        }
        return "name: " + name + ", url: " + url.address + ", size: " + size;
    }

    public String displayName() {
        return StringUtils.isNotEmpty(title) ? title : url.address;
    }

    public boolean isDynamic() {
        return !isNotDynamic();
    }

    public boolean hasSize() {
        // -1, the builder's default, means unknown. A size of 0 still counts as known.
        return size >= 0;
    }

    public boolean isNotDynamic() {
        // A null flag counts as not dynamic, so isDynamic is true only for Boolean.TRUE.
        return dynamic == null || !dynamic;
    }

    public boolean isTitledListSource() {
        return source != null && source instanceof TitledList;
    }

    public boolean isMediaSource() {
        return source != null && source instanceof BatchRequest;
    }

    public boolean isDescriptorSource() {
        return source != null && source instanceof Descriptor;
    }

    public boolean isSimpleRequestSource() {
        return source != null && source instanceof SimpleRequest;
    }

    @Override
    public int hashCode() {
        // Only url feeds the hash. equals also compares url, so equal items always share a hash.
        return url == null ? 0 : url.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DownloadItem that = (DownloadItem) obj;
        // headers and downloadable do not take part in equality.
        return ColorUtils.areEqual(name, that.name) &&
                ColorUtils.areEqual(title, that.title) &&
                ColorUtils.areEqual(url, that.url) &&
                ColorUtils.areEqual(source, that.source) &&
                ColorUtils.areEqual(dynamic, that.dynamic) &&
                Long.valueOf(size).equals(that.size) &&
                ColorUtils.areEqual(icon, that.icon);
    }
}
