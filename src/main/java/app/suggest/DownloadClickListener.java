/*
 * Handles clicks in the downloads bottom sheet, and action picks the path. 0 passes the row's
 * tagged DownloadItem to a new DownloadActions for the master activity. Any other value clears
 * pending requests on the current tab and passes the list-cleared message resource to B0. Both
 * paths cancel the sheet dialog held by the presenter, which also supplies the activity and the
 * tab controller.
 */
package app.suggest;

import android.view.View;

import app.browser.BaseTabController;

import app.browser.UrlBarTab;

import app.core3.ResourceDispatcher;

import app.dialog2.SubTask;

import app.download.DownloadActions;

import app.download.DownloadItem;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.views.DialogViews;

import valnonix.apps.vd.R;

import valnonix.apps.vd.activity.MasterActivity;

public final class DownloadClickListener implements View.OnClickListener {

    /**
     * DownloadViewHolder rows pass 0; every nonzero value takes the clear branch.
     */
    public final int action;

    public final SubTask presenter;

    public DownloadClickListener(SubTask presenter, int action) {
        this.action = action;
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Download item - hand it to DownloadActions.
            // The DownloadItem is stored as the view's tag.
            case 0:
                SubTask ctx = presenter;
                DownloadActions handler = new DownloadActions((MasterActivity) ctx.activity, 1);
                handler.handleMedia((DownloadItem) view.getTag());
                // Dismiss the downloads sheet after action is performed
                ((BottomSheetDialog) ((DialogViews)
                        ctx.sheet).dialog)
                        .cancel();
                break;
            // Clear button - clears the downloads list of the current tab
            default:
                SubTask t3 = presenter;
                UrlBarTab currentTab = ((BaseTabController) t3.tabController).getCurrentTab();
                // With no current tab the clear is skipped, but the sheet is still cancelled and
                // the message still passed on.
                if (currentTab != null) {
                    currentTab.clearPendingRequests();
                }

                ((BottomSheetDialog) ((DialogViews)
                        t3.sheet).dialog)
                        .cancel();

                com.bumptech.glide.d_2.B0((MasterActivity)
                        t3.activity, R.string.browserViewContainerDownloadsListClearedMsg);
                break;
        }
    }

}
