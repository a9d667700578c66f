// Stand-in for the AppLovin SDK's ad-view controller (shrunk to com.applovin.impl.adview.a_2):
// the state behind an AppLovin ad view. a(controller, event) keeps the last touch (for click
// attribution), t(controller, webView) releases the WebView the ad was shown in, n(controller, ad)
// takes an ad to show. The stand-in SDK never serves an ad.
package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.applovin.sdk.AppLovinAd;

public class a_2 {

    private MotionEvent lastTouch;
    private AppLovinAd currentAd;

    public synchronized MotionEvent getLastTouch() {
        return lastTouch;
    }

    public synchronized AppLovinAd getCurrentAd() {
        return currentAd;
    }

    public static void a(a_2 controller, MotionEvent event) {
        MotionEvent copy = MotionEvent.obtain(event);
        MotionEvent old;
        synchronized (controller) {
            old = controller.lastTouch;
            controller.lastTouch = copy;
        }
        if (old != null) {
            old.recycle();
        }
    }

    public static void t(a_2 controller, WebView webView) {
        synchronized (controller) {
            controller.currentAd = null;
        }
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.destroy();
    }

    public static void n(a_2 controller, AppLovinAd ad) {
        synchronized (controller) {
            controller.currentAd = ad;
        }
    }
}
