/*
 * Common base for download and recording row holders, so the adapter can bind either kind alike;
 * in both subclasses bindItem fills a whole row and calls bindStatus for its status views.
 */
package app.download.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DownloadTask;

public abstract class BaseDownloadViewHolder extends RecyclerView.ViewHolder {
    public BaseDownloadViewHolder(@NonNull View itemView) {
        super(itemView);
    }
    
    public abstract void bindItem(@NonNull DownloadTask item);
    
    public abstract void bindStatus(@NonNull DownloadTask item);
}
