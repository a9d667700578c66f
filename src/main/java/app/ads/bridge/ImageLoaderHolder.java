package app.ads.bridge;

/**
 * Holds the Glide request an ad's image is loaded with, so a loader task can run it for a file.
 */
public final class ImageLoaderHolder {

    public Object glideRequest;

    public ImageLoaderHolder(Object glideRequest) {
        this.glideRequest = glideRequest;
    }
}
