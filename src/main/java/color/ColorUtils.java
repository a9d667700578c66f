package color;

/**
 * Base of the ad unit configurations (ImageViewBase and its banner and native ad configs): each
 * says whether ads may be requested for its unit, and names the unit.
 */
public abstract class ColorUtils {

    public abstract boolean isAdsAllowed();

    /** The ad unit id the config requests ads for. */
    public abstract String getTitle();
}
