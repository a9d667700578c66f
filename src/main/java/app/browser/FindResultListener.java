/*
 * Shows WebView find results in a label, hidden when there are no matches and visible otherwise,
 * using a formatted string resource that holds the match position and the total.
 */
package app.browser;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import valnonix.apps.vd.R;

public final class FindResultListener implements WebView.FindListener {
    public final TextView resultLabel;

    public FindResultListener(TextView resultLabel) {
        this.resultLabel = resultLabel;
    }

    @Override
    public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        resultLabel.setVisibility((numberOfMatches > 0) ? View.VISIBLE : View.GONE);
        // activeMatchOrdinal is zero-based, so one is added: the third of seven matches arrives as
        // 2 and is shown with 3 and 7. The text is set even while the label is hidden.
        resultLabel.setText(
                android.support.v4.media.session.b_2.I(
                        R.string.browserViewContainerSearchMatchNumbers,
                        Integer.valueOf(activeMatchOrdinal + 1),
                        Integer.valueOf(numberOfMatches)
                )
        );
    }
}
