package downloading;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Collections;
import java.util.List;

import app.browser.BaseTabController;
import app.browser.UrlBarTab;
import app.dialog2.SubTask;
import app.suggest.DownloadClickListener;
import app.views.DialogViews;
import sorting.SortComparator;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

/**
 * The browser's downloads sheet: the media found on the current tab's page (biggest first), each
 * row starting its download, and a button that clears the list. views holds the sheet while it is
 * shown (dialog null otherwise), so the list can follow new finds.
 */
public final class DownloadHelper {

    public MasterActivity activity;
    public BaseTabController tabController;
    public final DialogViews views = new DialogViews();

    /** Opens the sheet over the browser; with no current tab there is nothing to show. */
    public void showDownloads() {
        UrlBarTab tab = tabController.getCurrentTab();
        if (tab == null) {
            return;
        }
        SubTask adapter = new SubTask();
        adapter.activity = activity;
        adapter.tabController = tabController;
        adapter.sheet = views;
        List items = tab.getItems();
        Collections.sort(items, new SortComparator(6));
        adapter.historyItems = items;

        View content = LayoutInflater.from(activity).inflate(R.layout.browser_vc_downloads, null);
        RecyclerView list = content.findViewById(R.id.downloadsList);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        content.findViewById(R.id.clearButton).setOnClickListener(new DownloadClickListener(adapter, 1));

        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(closed -> {
            // A sheet opened after this one keeps its own state.
            if (views.dialog == closed) {
                views.dialog = null;
                views.adapter = null;
            }
        });
        views.dialog = dialog;
        views.adapter = adapter;
        dialog.show();
    }
}
