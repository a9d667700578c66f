/*
 * Holds an ordered list of ad layers and loads only the layer at the current index. Subclasses
 * fill it through addLayer, and destroy tears down every layer, then leaves the chain empty at
 * index zero.
 */
package ads3;

import java.util.ArrayList;

import adapi.Ad;
import adrequest.AdRequestConfig;

/**
 * Ordered chain of ad layers; only the layer at {@code index} is loaded.
 */
public abstract class AdChain implements Ad {

    public ArrayList<Ad> children;

    public int index;

    public AdRequestConfig requestConfig;

    public AdChain() {
        this.children = new ArrayList<>(4);
        this.index = 0;
        this.requestConfig = new AdRequestConfig(this, 23);
    }

    public final void addLayer(final Ad ad) {
        this.children.add(ad);
    }

    public final Ad current() {
        // Returns null once index runs past the list, and also for an empty chain, so loadAd then
        // does nothing.
        return this.index < this.children.size()
                ? this.children.get(this.index) : null;
    }

    @Override
    public final void destroy() {
        for (Ad ad : this.children) {
            ad.destroy();
        }
        this.index = 0;
        this.children.clear();
    }

    @Override
    public final void loadAd() {
        Ad ad = current();
        if (ad != null) {
            ad.loadAd();
        }
    }

}
