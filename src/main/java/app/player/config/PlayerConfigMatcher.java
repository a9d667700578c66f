/*
 * Recognizes player-config request URLs by their host, path and query. Only allowedHosts and
 * playerConfigPaths hold entries, while excludedPaths and blockedHosts are empty lists.
 */
package app.player.config;

import android.support.v4.media.session.b_2;

import app.util3.CommonUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class PlayerConfigMatcher {

   public static final List playerConfigPaths = Collections.unmodifiableList(new ArrayList<>(Arrays.asList("/player_config", "/player_config_json")));
   public static final List excludedPaths = Collections.emptyList();
   public static final List allowedHosts = Collections.unmodifiableList(new ArrayList<>(Arrays.asList("pornlib.com", "pornlib.icu")));
   public static final List blockedHosts = Collections.emptyList();

   public static boolean isPlayerConfigUrl(URL url) {
      String query = url.getQuery();
      // All checks must pass. The host and allowedHosts go to b_2.M, and the path must contain
      // /player_config, so /player_config_json also matches. The query must be non-empty by
      // CommonUtils.isNotEmpty and contain both video_hash= and video_id=.
      return b_2.M(url.getHost(), allowedHosts) && url.getPath().contains("/player_config") && CommonUtils.isNotEmpty(query) && query.contains("video_hash=") && query.contains("video_id=");
   }
}
