/*
 * Refreshes a list adapter's rows when the AdResetListener callback reports an ad reset. type
 * selects the adapter class: 0 is DownloadListAdapter, 1 is FileListAdapter and any other value is
 * FileBrowserAdapter. It must match the actual adapter, or onReset throws a ClassCastException.
 */
package app.download.list;

import androidx.recyclerview.widget.RecyclerView;

import ads3.AdResetListener;

import app.filebrowser.FileBrowserAdapter;
import app.filebrowser.FileListAdapter;

public final class ListResetListener implements AdResetListener {
    public final int type;
    public final RecyclerView.Adapter adapter;
    
    public ListResetListener(RecyclerView.Adapter listRef, int listType) {
        this.type = listType;
        this.adapter = listRef;
    }
    
    @Override
    public final void onReset() {
        // Each branch replaces the data source first, then drops cached holders, then calls
        // notifyDataSetChanged, so the refreshed rows are counted and bound against the new
        // source.
        switch (this.type) {
            case 0:
                DownloadListAdapter downloadListAdapter = (DownloadListAdapter) this.adapter;
                downloadListAdapter.itemList = downloadListAdapter.createItemList();
                downloadListAdapter.holdersByDownloadId.clear();
                downloadListAdapter.adViewHolders.clear();
                downloadListAdapter.notifyDataSetChanged();
                break;
            case 1:
                FileListAdapter fileListAdapter = (FileListAdapter) this.adapter;
                fileListAdapter.dataSource = fileListAdapter.createDataSource();
                fileListAdapter.boundAdHolders.clear();
                fileListAdapter.notifyDataSetChanged();
                break;
            default:
                FileBrowserAdapter fileBrowserAdapter = (FileBrowserAdapter) this.adapter;
                fileBrowserAdapter.itemSource = fileBrowserAdapter.createActions();
                fileBrowserAdapter.boundHolders.clear();
                fileBrowserAdapter.adHolders.clear();
                fileBrowserAdapter.notifyDataSetChanged();
                break;
        }
    }
}
