package rumble;

import java.util.Collections;
import java.util.List;

/**
 * Address fragments of Rumble's hosts (rumble.com and its cdn.rumble.* servers); its master
 * playlists are live streams, which FetchTask treats as dynamic without parsing them.
 */
public abstract class HostList {
    public static final List<String> hosts = Collections.singletonList("rumble.");
}
