/*
 * Shows the page for a document blocked by an ad-block rule: the blocked URL, the rule text and a
 * link to the filter list's homepage. The latest FilterResult is kept in filterData. The
 * constructor restores it from the saved bundle, and saveState writes it back under the same key.
 * The continue and back buttons go to AuxClickListener with actions 1 and 0. refresh copies
 * filterData into the text views and silently into the URL edit.
 */
package app.browser.startpage;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import valnonix.apps.vd.R;
import valnonix.apps.vd.viewcontainer.internal.webbrowser.urledit.UrlEdit;

import app.files.BrowserViewContainer;
import app.util3.CommonUtils;

import adblock.FilterResult;

public final class BlockedDocumentView extends AuxView {

    /**
     * A pseudo URL reported as both page and base URL; matchesUrl accepts it or the asset URL.
     */
    private static final String ACTION_DOCUMENT_BLOCKED = "adblock:document_blocked";
    private static final String ASSET_URL_DOCUMENT_BLOCKED = "file:///android_asset/document_blocked.html";
    /**
     * Bundle key shared by the constructor and saveState; if the two differ, the filter data is
     * lost when the view is recreated.
     */
    private static final String FILTER_DATA_KEY = "WEB_BROWSER_VC_BROWSER_AUX_VIEW_BLOCKED_DOCUMENT_FILTER_DATA";

    public final BrowserViewContainer browser;
    public final TextView blockedUrlView;
    public final TextView blockingFilterView;
    public final TextView blockingFilterListView;

    public FilterResult filterData;

    public BlockedDocumentView(BrowserViewContainer bvc, Bundle bundle, UrlEdit urlEdit) {
        super(bvc, R.layout.browser_vc_aux_view_document_blocked_page, urlEdit);

        browser = bvc;
        blockedUrlView = (TextView) view.findViewById(R.id.browserAuxViewBlockedUrl);
        blockingFilterView = (TextView) view.findViewById(R.id.browserAuxViewBlockingFilter);
        blockingFilterListView = (TextView) view.findViewById(R.id.browserAuxViewBlockingFilterList);

        // enable URL links
        blockingFilterListView.setMovementMethod(LinkMovementMethod.getInstance());

        // Action 1 selects the continue branch of AuxClickListener, and action 0 below selects the
        // back branch.
        view.findViewById(R.id.browserAuxViewBlockedPageContinueButton)
                .setOnClickListener(new AuxClickListener(this, 1));

        view.findViewById(R.id.browserAuxViewBlockedPageBackButton)
                .setOnClickListener(new AuxClickListener(this, 0));

        // A null bundle means a fresh view, so filterData stays null until setFilterData is
        // called.
        if (bundle != null) {
            filterData = (FilterResult) bundle
                    .getSerializable(FILTER_DATA_KEY);
        }
    }

    @Override
    public boolean shouldShowUrlEdit() {
        return false;
    }

    @Override
    public String getPageUrl() {
        return ACTION_DOCUMENT_BLOCKED;
    }

    @Override
    public String getBaseUrl() {
        return ACTION_DOCUMENT_BLOCKED;
    }

    @Override
    public String getAssetUrl() {
        return ASSET_URL_DOCUMENT_BLOCKED;
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean matchesUrl(String url) {
        boolean matches;
        // Case is ignored, so "ADBLOCK:Document_Blocked" matches. Null or empty input returns
        // false.
        if (CommonUtils.isNullOrEmpty(url)) {
            matches = false;
        } else if (!url.equalsIgnoreCase(ACTION_DOCUMENT_BLOCKED)
                && !url.equalsIgnoreCase(ASSET_URL_DOCUMENT_BLOCKED)) {
            matches = false;
        } else {
            matches = true;
        }

        return matches;
    }

    @Override
    public void saveState(Bundle bundleToSave) {
        // Writes even a null filterData, which the constructor then restores as null.
        bundleToSave.putSerializable(
                FILTER_DATA_KEY, filterData);
    }

    @Override
    public void setFilterData(FilterResult adBlockFilterResult) {
        // instanceof is false for null, so a null argument leaves the earlier data in place.
        if (adBlockFilterResult instanceof FilterResult) {
            filterData = adBlockFilterResult;
        }
    }

    @Override
    public void refresh() {
        // With no data, every field is set to an empty string so text from an earlier block is not
        // left on screen.
        String url = filterData != null ? filterData.requestUrl : "";
        urlEdit.setUrlSilent(url);
        blockedUrlView.setText(filterData != null ? filterData.requestUrl : "");
        blockingFilterView.setText(filterData != null ? filterData.ruleText : "");

        Spanned spanned;
        if (filterData != null) {
            // The anchor is built from the homepage and title, and it is made clickable by the
            // LinkMovementMethod set in the constructor.
            spanned = Html.fromHtml("<a href=\"" + filterData.homepage + "\">" + filterData.title + "</a>");
        } else {
            spanned = new SpannedString("");
        }
        blockingFilterListView.setText(spanned);
    }
}
