/*
 * Click handler that records url as the activity's selected URL and shows or hides its URL
 * container according to visible; GONE, unlike INVISIBLE, also frees the container's layout space.
 */
package app.ui2;

import android.view.View;

import valnonix.apps.vd.activity.FeedBackActivity;

public final class UrlVisibilityClickListener implements View.OnClickListener {
    public final FeedBackActivity activity;
    public final String url;
    public final boolean visible;

    public UrlVisibilityClickListener(FeedBackActivity activity, String url, boolean visible) {
        this.activity = activity;
        this.url = url;
        this.visible = visible;
    }

    @Override
    public void onClick(View v) {
        activity.selectedUrl = url;
        if (visible) {
            activity.urlContainer.setVisibility(View.VISIBLE);
        } else {
            activity.urlContainer.setVisibility(View.GONE);
        }
    }
}
