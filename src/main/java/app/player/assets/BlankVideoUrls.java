/*
 * Shared constants: a single Plugin instance and an unmodifiable list of blank placeholder video
 * locations, written as host and path with no scheme.
 */
package app.player.assets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class BlankVideoUrls {

   public static final Plugin blankSource = new Plugin();
   public static final List blankVideoUrls = Collections.unmodifiableList(new ArrayList<>(Arrays.asList("cdn.fluidplayer.com/static/blank.mp4", "cdn.fluidplayer.com/v2/current/blank.mp4")));
}
