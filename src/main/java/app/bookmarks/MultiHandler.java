/*
 * Implements many unrelated callback interfaces in one class. type, fixed at construction, changes
 * results only in get and matchesUrl; every other instance method behaves the same for any type.
 * Several methods give fixed answers: identity time mapping, empty callbacks, constant returns,
 * and a subtitle factory that supports no format. The rest do real work: a bkm file-name policy,
 * one-time clock setup, card shadow padding, tab indicator geometry and turning subtitle cues into
 * parcel bytes.
 */
package app.bookmarks;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import androidx.webkit.WebViewRenderProcess;
import androidx.webkit.WebViewRenderProcessClient;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

import anim.Interpolation;
import app.core2.PendingRequestQueue;
import app.download3.ProgressListener;
import app.download4.UrlMatcher;
import app.util.ContextUtils;
import com.bumptech.glide.load.Option.CacheKeyUpdater;
import caption.CaptionStyle;
import androidx.cardview.widget.CardView;
import card.RoundedCornerDrawable;
import card.ShadowPadding;
import androidx.media3.common.util.Assertions;
import com.google.common.collect.ImmutableList;
import androidx.media3.extractor.DiscardingTrackOutput;
import extractor.ExtractorSink;
import extractor.InstanceSupplier;
import extractor.SeekIndex;
import androidx.media3.extractor.TrackOutput;
import media.TrackFormat;
import app.mime.MimeTypes;
import naming.FileNamePolicy;
import paths.PathFormatter;
import http.Request;
import subtitles.CueParser;
import subtitles.CueParserFactory;
import tabs.TabItemView;
import timeline.TimeMapper;
import timing.ClockInitializer;
import timing.ClockState;
import units.DisplayUtils;
import values.DefaultInstance;

public class MultiHandler extends WebViewRenderProcessClient implements FileNamePolicy, CacheKeyUpdater, SuccessContinuation, RewardItem,
    PathFormatter, ProgressListener, ClockInitializer, CueParserFactory,
    UrlMatcher, TimeMapper, InstanceSupplier, ExtractorSink {

  /**
   * Chooses behaviour in get and matchesUrl; newSheet uses type 0 for its file-name policy.
   */
  public final int type;

  public void onStart() {
  }

  @Override
  public Object get() {
    // Each call returns a new object: an empty ArrayList for type 1 and a DefaultInstance for any
    // other type.
    switch (type) {
      case 1: {
        return new ArrayList<>();
      }

      default: {
        return new DefaultInstance();
      }
    }
  }

  @Override
  public void onBytesWritten(int errorCode) {

  }

  @Override
  public void update(byte[] cachedBytes, Object targetSize, MessageDigest height) {

  }

  @Override
  public void seekMap(SeekIndex err) {

  }

  @Override
  public String toFileName(String host) {
    // Delegates to MimeTypes.withExtension with bkm, the same extension BkmFileFilter accepts.
    return MimeTypes.withExtension(host, "bkm");
  }

  @Override
  public String getDefaultName() {
    return null;
  }

  @Override
  public int getAmount() {
    return 1;
  }

  @Override
  public String getType() {
    return "";
  }

  @Override
  public long map(long deviceState) {
    return deviceState;
  }

  @Override
  public void initialize() {
    // Reads the clock once and stores it as the base time.
    synchronized (ClockState.LOCK) {
      Object stateLock = ClockState.STATE_LOCK;
      synchronized (stateLock) {
        if (ClockState.initialized) {
          return;
        }
      }
      long time = ClockState.readTime();
      synchronized (stateLock) {
        SystemClock.elapsedRealtime();
        ClockState.baseTime = time;
        ClockState.initialized = true;
      }
    }
  }

  @Override
  public int getReplacementBehavior(TrackFormat colorTransfer) {
    return 1;
  }

  @Override
  public String transformPath(String fileName) {
    return ContextUtils.stripPlcPath(fileName);
  }

  @Override
  public String transformName(String name) {
    return ContextUtils.stripPlcPrefix(name);
  }

  public void onComplete() {

  }

  public void onMessage(long af, String mType) {

  }

  @Override
  public boolean supportsFormat(TrackFormat frameRate) {
    // Reports no format as supported, in line with createParser, which throws for every format.
    return false;
  }

  @Override
  public void endTracks() {

  }

  @Override
  public CueParser createParser(TrackFormat format) {
    throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
  }

  @Override
  public Task then(Object unused2) {
    Void unused = (Void) unused2;
    // Ignores its input and returns an already completed task holding TRUE.
    return Tasks.forResult(Boolean.TRUE);
  }

  @Override
  public boolean matchesUrl(String hostname, Request request) {
    // Each case is a plain suffix test, so a host such as notexample.com would also match the
    // suffix example.com. Types outside 16 to 21, including 0, take the default suffix.
    switch (type) {
      case 16: {
        return hostname.endsWith("cda.pl");
      }
      case 17: {
        return hostname.endsWith("cfglobalcdn.com");
      }
      case 18: {
        return hostname.endsWith("3gpporn.org");
      }
      case 19: {
        return hostname.endsWith("cdnsqu.com");
      }
      case 20: {
        return hostname.endsWith("sxyprn.com");
      }
      case 21: {
        return hostname.endsWith("video-delivery.net");
      }
      default: {
        return hostname.endsWith("xszav2.com");
      }
    }
  }

  @Override
  public TrackOutput track(int frameRate, int height) {
    // Each call gets a new DiscardingTrackOutput, so anything written to the track is dropped.
    return new DiscardingTrackOutput();
  }

  /**
   * Copies the card's compat-padding and corner-overlap flags and the given elevation into its
   * background, then sets the shadow padding from the result.
   */
  public void updateCardPadding(PendingRequestQueue cardHolder, float maxCardElevation) {
    RoundedCornerDrawable backgroundView = (RoundedCornerDrawable) cardHolder.background;
    CardView card = (CardView) cardHolder.card;

    boolean useCompatPadding = card.getUseCompatPadding();
    boolean preventCornerOverlap = card.getPreventCornerOverlap();
    boolean addPaddingSuitable
        = maxCardElevation != backgroundView.elevation || backgroundView.useCompatPadding != useCompatPadding
        || backgroundView.preventCornerOverlap != preventCornerOverlap;

    // The drawable is updated and redrawn only when one of the three values changed; the elevation
    // is compared exactly with !=.
    if (addPaddingSuitable) {
      backgroundView.elevation = maxCardElevation;
      backgroundView.useCompatPadding = useCompatPadding;
      backgroundView.preventCornerOverlap = preventCornerOverlap;
      backgroundView.updateBounds(null);
      backgroundView.invalidateSelf();
    }

    // Without compat padding the shadow padding is zero; with it, each side is the ceiling of
    // ShadowPadding's value, so 3.2 becomes 4 px.
    if (!card.getUseCompatPadding()) {
      cardHolder.setShadowPadding(0, 0, 0, 0);
    } else {
      RoundedCornerDrawable drawable = (RoundedCornerDrawable) cardHolder.background;
      float elevation = drawable.elevation;
      float radius = drawable.radius;

      int horizontalPadding = (int) Math.ceil(ShadowPadding.horizontal(elevation, radius, card.getPreventCornerOverlap()));
      int verticalPadding = (int) Math.ceil(ShadowPadding.vertical(elevation, radius, card.
          getPreventCornerOverlap()));
      cardHolder.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }
  }

  /**
   * A null tab gives an empty RectF at the origin. When the indicator is not full width and the
   * tab is a TabItemView, the result is a box of the content size centred on the tab, with a width
   * of at least 24dp; otherwise it is the tab's full bounds.
   */
  public static RectF getTabIndicatorBounds(TabLayout layout, View tabView) {
    if (tabView == null) {
      return new RectF();
    }

    if (!layout.isTabIndicatorFullWidth() && tabView instanceof TabItemView) {
      TabItemView tabViewLayout = (TabItemView) tabView;
      int tabViewContentWidth = tabViewLayout.getContentWidth();
      int tabViewContentHeight = tabViewLayout.getContentHeight();

      int minTabViewWidth = (int) DisplayUtils.dpToPx(tabViewLayout.getContext(), 24);

      if (tabViewContentWidth < minTabViewWidth) {
        tabViewContentWidth = minTabViewWidth;
      }

      // Example: a tab from left 100 to right 300 and top 0 to bottom 48, with content 40 by 20
      // and 24dp at most 40 px, gives centre (200, 24) and RectF(180, 14, 220, 34). Integer
      // halving drops a pixel for odd sizes, so a width of 41 yields 40.
      int tabViewCenterX = (tabViewLayout.getLeft() + tabViewLayout.getRight()) / 2;
      int tabViewCenterY = (tabViewLayout.getTop() + tabViewLayout.getBottom()) / 2;
      int halfWidth = tabViewContentWidth / 2;
      return new RectF(tabViewCenterX - halfWidth, tabViewCenterY
          - tabViewContentHeight / 2, halfWidth + tabViewCenterX, tabViewContentHeight / 2
          + tabViewCenterY);
    }
    return new RectF(tabView.getLeft(), tabView.getTop(), tabView.getRight(), tabView.getBottom());
  }



  /**
   * Serializes cues into one byte array. Each cue's Bundle, with any bitmap added as PNG bytes
   * under BITMAP_BYTES_KEY, goes into a list under "c", and the start time goes under "d". The
   * outer Bundle is then marshalled through a Parcel, which is recycled afterwards.
   */
  public static byte[] toParcelBytes(ImmutableList cues,
                                       long startTimeUs) {
    ArrayList bundledCues = new ArrayList<>(cues.size());
    for (CaptionStyle cue : (Iterable<CaptionStyle>) cues) {
      Bundle bundledCue = cue.toBundle();
      if (cue.bitmap != null) {
        Bitmap cueBitmap = cue.bitmap;
        ByteArrayOutputStream cueBitmapStream = new ByteArrayOutputStream();
        // checkState fails if compress returns false; quality 0 does not degrade a PNG, which is
        // lossless.
        Assertions.checkState(cueBitmap.compress(Bitmap.CompressFormat.PNG, 0, cueBitmapStream));
        bundledCue.putByteArray(CaptionStyle.BITMAP_BYTES_KEY, cueBitmapStream.toByteArray());
      }
      bundledCues.add(bundledCue);
    }

    Bundle bundledCuesByParser = new Bundle();
    bundledCuesByParser.putParcelableArrayList("c", bundledCues);
    bundledCuesByParser.putLong("d", startTimeUs);
    Parcel parcel = Parcel.obtain();
    parcel.writeBundle(bundledCuesByParser);
    byte[] cuesAsBytes = parcel.marshall();
    parcel.recycle();
    return cuesAsBytes;
  }

  /**
   * Moves the indicator between two tabs. fraction is passed to Interpolation.lerp once with the
   * start and end left edges and once with the right edges, while top and bottom stay as the
   * drawable already has them.
   */
  public void setTabIndicatorBounds(TabLayout layout,
                                    View startTab, View endTab, float fraction,
                                    Drawable indicatorDrawable) {
    RectF startIndicator = getTabIndicatorBounds(layout, startTab);
    RectF endIndicator = getTabIndicatorBounds(layout, endTab);
    indicatorDrawable.setBounds(Interpolation.lerp(fraction, (int) startIndicator.left,
        (int) endIndicator.left), indicatorDrawable.getBounds().top, Interpolation
        .lerp(fraction, (int) startIndicator.right, (int) endIndicator.right), indicatorDrawable
        .getBounds().bottom);
  }

  public MultiHandler(int i) {
    this.type = i;
  }

  /**
   * The browser tabs' renderer client (type 3): a page whose renderer stopped responding has it
   * ended, so the tab's web view client restores the tab as after a renderer crash.
   */
  @Override
  public void onRenderProcessUnresponsive(WebView view, WebViewRenderProcess renderer) {
    if (renderer != null) {
      renderer.terminate();
    }
  }

  @Override
  public void onRenderProcessResponsive(WebView view, WebViewRenderProcess renderer) {
  }

}
