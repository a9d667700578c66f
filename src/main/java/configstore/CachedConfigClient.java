package configstore;

/**
 * A configuration kept in a file: the storage ChainedCallable (kind 6) rewrites and
 * DispatchCallable (kind 9) reads, both under the storage's lock.
 */
public final class CachedConfigClient {

    public final ConfigFileStorage storage;

    public CachedConfigClient(ConfigFileStorage storage) {
        this.storage = storage;
    }
}
