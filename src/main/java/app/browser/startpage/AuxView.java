/*
 * Base for auxiliary browser views. The constructor inflates a given layout with no parent.
 * Subclasses report their page, base and asset URLs, whether the URL edit should show, and how
 * they match a URL. They also define how they refresh, reset and take ad-block filter data, while
 * onShow, onHide and saveState do nothing by default.
 */
package app.browser.startpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import valnonix.apps.vd.viewcontainer.internal.webbrowser.urledit.UrlEdit;

import app.files.BrowserViewContainer;

import adblock.FilterResult;

public abstract class AuxView {

    /**
     * Root view inflated from the layout given to the constructor.
     */
    public final View view;

    /**
     * Url edit view in the browser toolbar.
     */
    public final UrlEdit urlEdit;

    public AuxView(BrowserViewContainer bvc, int layoutResId, UrlEdit urlEdit) {
        LayoutInflater layoutInflater = LayoutInflater.from(bvc.getContext());
        // Inflating with a null parent means the layout's root layout params are not applied until
        // the view is attached somewhere.
        this.view = layoutInflater.inflate(layoutResId, null);
        this.urlEdit = urlEdit;
    }

    public abstract boolean shouldShowUrlEdit();

    public abstract String getPageUrl();

    public abstract String getBaseUrl();

    public abstract String getAssetUrl();

    public abstract void reset();

    public abstract boolean matchesUrl(String url);

    public abstract void refresh();

    public void onShow() {
    }

    public void onHide() {
    }

    public abstract void setFilterData(FilterResult adBlockFilterResult);

    public void saveState(Bundle bundle) {
    }

    /**
     * Clears focus from the URL edit first and then asks the root view to take focus.
     */
    public void restoreFocus() {
        urlEdit.clearFocus();
        view.requestFocus();
    }
}
