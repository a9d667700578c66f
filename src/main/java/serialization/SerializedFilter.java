/*
 * Rebuilds a filter list from a DataInputStream. readFilterList reads the header fields, then
 * three lists whose elements the network, cosmetic and white-list readers decode through
 * CommonUtils.readList. Each reader consumes its fields in one fixed order with fixed types, so
 * reordering any read or changing its type misaligns every read after it. Optional parts are
 * preceded by a boolean presence flag. A truncated stream fails with an IOException, and a bad
 * stored regex fails with a PatternSyntaxException from Pattern.compile.
 */
package serialization;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import adfilter.Anchor;
import adfilter.CosmeticFilter;
import adfilter.FilterList;
import adfilter.FilterOptions;
import adfilter.FingerPrint;
import adfilter.NetworkFilter;
import adfilter.NetworkMatchData;
import adfilter.WhiteListFilter;
import app.io.StreamReader;
import app.stream.ListReader;
import app.util3.CommonUtils;

/**
 * Reads the serialized filter cache (format version 4) back: each reader takes exactly what the
 * matching write method of the adfilter classes stored, in the same order.
 */
public final class SerializedFilter {

    /** Format version of the cache these readers understand. */
    public static final long VERSION = 4L;

    /** One FilterList, as FilterList.write stores it. */
    public static final StreamReader READER = SerializedFilter::readFilterList;

    /** One NetworkFilter, as NetworkFilter.write stores it. */
    public static final StreamReader NETWORK_FILTER_READER = SerializedFilter::readNetworkFilter;

    /** One CosmeticFilter, as CosmeticFilter.write stores it. */
    public static final StreamReader COSMETIC_FILTER_READER = SerializedFilter::readCosmeticFilter;

    /** One WhiteListFilter, as WhiteListFilter.write stores it. */
    public static final StreamReader WHITE_LIST_FILTER_READER = SerializedFilter::readWhiteListFilter;

    private SerializedFilter() {
    }

    /**
     * The header comes first: validity flag, name, title, homepage, expiry time, redirect address,
     * checksum and version. After it come the network, cosmetic and white-list filters, in that
     * order.
     */
    public static FilterList readFilterList(DataInputStream dis) throws IOException {
        FilterList list = new FilterList();
        list.isValid = dis.readBoolean();
        list.name = dis.readUTF();
        list.title = dis.readUTF();
        list.homepage = dis.readUTF();
        list.expireTime = dis.readLong();
        list.redirectUrl = dis.readUTF();
        list.checksum = dis.readUTF();
        list.version = dis.readLong();
        list.matchingFilters = CommonUtils.readList(dis, NETWORK_FILTER_READER);
        list.cosmeticFilters = CommonUtils.readList(dis, COSMETIC_FILTER_READER);
        list.whiteListFilters = CommonUtils.readList(dis, WHITE_LIST_FILTER_READER);
        return list;
    }

    public static NetworkFilter readNetworkFilter(DataInputStream dis) throws IOException {
        String text = dis.readUTF();
        // A true flag means pattern data follows; a false flag leaves matchData null and reads
        // nothing more for it.
        List matchData = dis.readBoolean() ? ListReader.readPatterns(dis) : null;
        Pattern matchRegex = null;
        // The regex is stored as its source text plus its Pattern flags and compiled again on
        // read; a false flag leaves it null.
        if (dis.readBoolean()) {
            String pattern = dis.readUTF();
            int flags = dis.readInt();
            matchRegex = Pattern.compile(pattern, flags);
        }
        // Fingerprint, anchor and options always follow, with no presence flag before them.
        FingerPrint matchFingerPrint = ListReader.readFingerPrint(dis);
        Anchor matchAnchor = ListReader.readAnchor(dis);
        FilterOptions options = FilterOptions.read(dis);
        boolean isException = dis.readBoolean();
        return new NetworkFilter(text, matchData, matchRegex, matchFingerPrint, matchAnchor, options, isException);
    }

    public static CosmeticFilter readCosmeticFilter(DataInputStream dis) throws IOException {
        String selector = dis.readUTF();
        // The domain list is read before the anti-domain list, the same order the constructor
        // takes them.
        List domainList = ListReader.readList(dis);
        List antiDomainList = ListReader.readList(dis);
        boolean isException = dis.readBoolean();
        return new CosmeticFilter(selector, domainList, antiDomainList, isException);
    }

    public static WhiteListFilter readWhiteListFilter(DataInputStream dis) throws IOException {
        String text = dis.readUTF();
        // The stream order differs from the constructor's order: the options long comes before the
        // optional page match, yet it is passed after it.
        long whiteListOptions = dis.readLong();
        NetworkMatchData pageMatch = dis.readBoolean() ? ListReader.readMatchData(dis) : null;
        List domainList = ListReader.readList(dis);
        List antiDomainList = ListReader.readList(dis);
        return new WhiteListFilter(text, pageMatch, whiteListOptions, domainList, antiDomainList);
    }
}
