/*
 * Shows in-house ads inside a container by rotating through a shuffled copy of the items from
 * ContextUtils. The constructor builds the shuffled list and a cache keyed by each item's layout
 * value. loadAd takes the next item in round-robin order, inflates and fills its layout once, then
 * reuses the cached view, puts it in the container and reports the impression. destroy empties the
 * container, the list and the cache and sets the container to null, so loadAd must not be called
 * after it.
 */
package ads2;

import ads.AdManager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.Analytics;

import app.gallery.ValueHolder;

import app.util.ContextUtils;

import functions.ObjectFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import adapi.Ad;
import adapi.AdListener;

import valnonix.apps.vd.R;

import adrequest.AdRequest;

import ui.popup.PopupClickDispatcher;

public final class InHouseAdController implements Ad {

    /**
     * Every inflated view's click dispatcher uses this one object as its owner, so the type set
     * during inflation is seen both by clicks and by logged impressions.
     */
    public final AdRequest adRequest;
    public final ArrayList ads;
    public final HashMap viewCache;
    public final AdListener adCallback;
    public ViewGroup container;
    /**
     * Cursor into ads for the next loadAd call; it wraps back to 0 after the last item.
     */
    public int nextIndex = 0;

    public InHouseAdController(ViewGroup container, ContextUtils contextUtils, String adUnit, String placement) {
        this(container, contextUtils, adUnit, placement, new ObjectFactory(19));
    }

    public InHouseAdController(ViewGroup parent, ContextUtils contextUtils, String adUnit, String placement, AdListener listener) {
        // Uses the dedicated ad frame when the parent contains one, otherwise the parent itself.
        ViewGroup container = (ViewGroup) parent.findViewById(R.id.adContainerAdFrame);
        if (container == null) {
            container = parent;
        }
        this.container = container;
        this.adCallback = listener;
        AdRequest adRequest = new AdRequest();
        adRequest.adUnit = adUnit;
        adRequest.placement = placement;
        adRequest.type = "";
        this.adRequest = adRequest;
        this.ads = new ArrayList<>(contextUtils.getItems());
        // Shuffled once per controller, so the rotation order can differ between instances but
        // stays fixed for one instance.
        Collections.shuffle(this.ads);
        HashMap viewCache = new HashMap(this.ads.size());
        Iterator iterator = this.ads.iterator();
        while (iterator.hasNext()) {
            // Seeds every key with null so loadAd can tell that the view has not been inflated
            // yet; items with the same layout value share one entry and so one view.
            viewCache.put(((ValueHolder) iterator.next()).value, null);
        }
        this.viewCache = viewCache;
    }

    @Override
    public void destroy() {
        this.container.removeAllViews();
        this.container = null;
        this.ads.clear();
        this.viewCache.clear();
    }

    @Override
    public void loadAd() {
        View adView = null;
        if (!this.ads.isEmpty()) {
            ValueHolder holder = (ValueHolder) this.ads.get(this.nextIndex);
            // With 3 items the index goes 0, 1, 2, 0 and so on; with a single item it stays at 0.
            if (this.nextIndex >= this.ads.size() - 1) {
                this.nextIndex = 0;
            } else {
                this.nextIndex++;
            }
            if (this.viewCache.get(holder.value) == null) {
                // Inflated without a parent; it is attached to the container further down.
                View inflated = LayoutInflater.from(this.container.getContext()).inflate(holder.value, null);
                ((ImageView) inflated.findViewById(R.id.adIcon)).setImageDrawable(ContextUtils.getDrawable(inflated.getContext(), R.drawable.in_house_icon_sr));
                ((TextView) inflated.findViewById(R.id.adHeadline)).setText(R.string.inHouseAdSrHeadline);
                ((TextView) inflated.findViewById(R.id.adBody)).setText(R.string.inHouseAdSrBody);
                PopupClickDispatcher dispatcher = new PopupClickDispatcher(2);
                dispatcher.target = AdManager.clickAction;
                dispatcher.owner = this.adRequest;
                inflated.setOnClickListener(dispatcher);
                // From the first inflation on, clicks and impressions carry this type instead of
                // the empty string set in the constructor.
                this.adRequest.type = "stream_recorder";
                this.viewCache.put(holder.value, inflated);
            }
            adView = (View) this.viewCache.get(holder.value);
        }
        if (adView != null) {
            ViewGroup container = this.container;
            // Skips re-adding when the same view is already the first child, so repeated loads of
            // one cached ad don't detach and reattach it.
            boolean alreadyDisplayed = container.getChildCount() != 0 && container.getChildAt(0) == adView;
            if (!alreadyDisplayed) {
                container.removeAllViews();
                container.addView(adView);
            }
            // The listener and analytics are notified on every load that yields a view, including
            // when that view was already on screen.
            this.adCallback.onAdShown();
            AdRequest adRequest = this.adRequest;
            String adUnit = adRequest.adUnit;
            Analytics.logImpression(adRequest.placement, adRequest.type);
        }
    }
}
