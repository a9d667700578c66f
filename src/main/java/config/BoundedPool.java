package config;

import java.util.ArrayList;
import java.util.List;

import locks.DbLock;
import ii.HostPrefixStripper;
import storage.AdblockEngine;
import storage.AdblockWhitelist;

/**
 * The ad-block whitelist as RequestFilter reads it: the hosts of the store's whitelist (the one
 * the whitelist screen edits) without their www-style prefixes, taken fresh on every call so added
 * and removed hosts count at once.
 */
public final class BoundedPool {

    public List<String> getItems() {
        AdblockWhitelist whitelist = AdblockEngine.getWhitelist();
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
