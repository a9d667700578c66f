package unsigned;

/**
 * The payload an ad request was answered with (its markup), handed to the ad SDK to render.
 */
public final class AdPayload {
    public final String markup;

    public AdPayload(String markup) {
        this.markup = markup;
    }
}
