package app.stream;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adfilter.Anchor;
import adfilter.DomainPattern;
import adfilter.FingerPrint;
import adfilter.Lists;
import adfilter.NetworkMatchData;

/**
 * Reads back the domain lists of the serialized filter cache, in the form their writers
 * (NetworkMatchData, DomainPattern, FingerPrint, Anchor) give them.
 */
public final class ListReader {

    private ListReader() {
    }

    /**
     * A domain list: its size, then each NetworkMatchData. An empty list is the shared
     * Lists.EMPTY_LIST.
     */
    public static List readList(DataInputStream dis) throws IOException {
        int size = dis.readInt();
        if (size == 0) {
            return Lists.EMPTY_LIST;
        }
        ArrayList list = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            list.add(readMatchData(dis));
        }
        return list;
    }

    /** Patterns (when present), then fingerprint and anchor, each behind a presence flag. */
    public static NetworkMatchData readMatchData(DataInputStream dis) throws IOException {
        List matchData = dis.readBoolean() ? readPatterns(dis) : null;
        FingerPrint fingerPrint = readFingerPrint(dis);
        Anchor anchor = readAnchor(dis);
        return new NetworkMatchData(matchData, fingerPrint, anchor);
    }

    /** A list of DomainPattern, each stored as its text. */
    public static List readPatterns(DataInputStream dis) throws IOException {
        int size = dis.readInt();
        ArrayList patterns = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            patterns.add(new DomainPattern(dis.readUTF()));
        }
        return patterns;
    }

    /** A FingerPrint behind its presence flag; null when absent. */
    public static FingerPrint readFingerPrint(DataInputStream dis) throws IOException {
        if (!dis.readBoolean()) {
            return null;
        }
        FingerPrint fingerPrint = new FingerPrint();
        fingerPrint.bits = dis.readLong();
        return fingerPrint;
    }

    /** An Anchor behind its presence flag, stored by constant name; null when absent. */
    public static Anchor readAnchor(DataInputStream dis) throws IOException {
        return dis.readBoolean() ? Anchor.valueOf(dis.readUTF()) : null;
    }
}
