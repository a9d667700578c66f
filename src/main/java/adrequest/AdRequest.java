package adrequest;

/**
 * What an in-house ad reports to analytics: the layer's ad unit, the placement it is shown in
 * and the type of ad shown there.
 */
public final class AdRequest {

    public String adUnit;

    public String placement;

    public String type;
}
