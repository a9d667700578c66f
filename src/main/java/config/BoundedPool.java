package config;

import java.util.ArrayList;
import java.util.List;

import locks.DbLock;
import ii.HostPrefixStripper;
import storage.AdblockWhitelist;

/**
 * The ad-block whitelist as RequestFilter reads it: the listed hosts without their www-style
 * prefixes, taken fresh on every call so added and removed hosts count at once.
 */
public final class BoundedPool {

    public final AdblockWhitelist whitelist;

    public BoundedPool(AdblockWhitelist whitelist) {
        this.whitelist = whitelist;
    }

    public List<String> getItems() {
        synchronized (DbLock.LOCK) {
            ArrayList<String> hosts = new ArrayList<>(whitelist.whitelistRaw.size());
            for (Object host : whitelist.whitelistRaw) {
                String normalized = HostPrefixStripper.stripPrefixes((String) host, HostPrefixStripper.wwwPrefixes);
                if (!hosts.contains(normalized)) {
                    hosts.add(normalized);
                }
            }
            return hosts;
        }
    }
}
